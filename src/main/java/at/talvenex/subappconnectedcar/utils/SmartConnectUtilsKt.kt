package at.talvenex.subappconnectedcar.utils
