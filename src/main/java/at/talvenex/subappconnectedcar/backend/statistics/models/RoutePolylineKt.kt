package at.talvenex.subappconnectedcar.backend.statistics.models
