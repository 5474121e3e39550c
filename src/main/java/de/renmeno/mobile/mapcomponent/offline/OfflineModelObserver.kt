package de.renmeno.mobile.mapcomponent.offline
