package de.renmeno.mobile.mapcomponent.overlay
