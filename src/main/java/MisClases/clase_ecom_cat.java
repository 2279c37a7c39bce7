/*
 * Holds one shop category's name, the only field a category row needs.
 */
package MisClases;

public class clase_ecom_cat {
    private String cat_nombre;

    public String getCat_nombre() {
        return cat_nombre;
    }

    public void setCat_nombre(String cat_nombre) {
        this.cat_nombre = cat_nombre;
    }
}
