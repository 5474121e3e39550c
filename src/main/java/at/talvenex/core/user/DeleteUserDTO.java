/*
 * Single-field body; under default Gson naming, the field name password is its JSON key.
 */
package at.talvenex.core.user;

public class DeleteUserDTO {

    public DeleteUserDTO(String password) {
        this.password = password;
    }

    public String password;
}
