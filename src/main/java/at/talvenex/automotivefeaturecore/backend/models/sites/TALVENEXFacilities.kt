/*
 * Has no fields, so Gson yields an empty instance and drops every key inside facilities.
 */
package at.talvenex.automotivefeaturecore.backend.models.sites

class TALVENEXFacilities {
}
