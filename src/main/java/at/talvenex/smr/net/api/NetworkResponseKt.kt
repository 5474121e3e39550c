package at.talvenex.smr.net.api
