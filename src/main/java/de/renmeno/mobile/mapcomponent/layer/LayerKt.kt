package de.renmeno.mobile.mapcomponent.layer
