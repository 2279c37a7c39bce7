/*
 * Holds one gift of the points store (its status, title, description, cost in points and image
 * URL), each stored and returned unchanged.
 */
package MisClases;

public class clase_regalo {
    /**
     * A plain int code; this class puts no range on it.
     */
    private int regalo_status;
    private String regalo_titulo;
    private String regalo_descripcion;
    /**
     * Stored as given; the store list is expected to display a cost of 25000 as "250".
     */
    private int regalo_costo_puntos;
    private String regalo_img_url;

    public int getRegalo_status() {
        return regalo_status;
    }

    public void setRegalo_status(int regalo_status) {
        this.regalo_status = regalo_status;
    }

    public String getRegalo_titulo() {
        return regalo_titulo;
    }

    public void setRegalo_titulo(String regalo_titulo) {
        this.regalo_titulo = regalo_titulo;
    }

    public String getRegalo_descripcion() {
        return regalo_descripcion;
    }

    public void setRegalo_descripcion(String regalo_descripcion) {
        this.regalo_descripcion = regalo_descripcion;
    }

    public int getRegalo_costo_puntos() {
        return regalo_costo_puntos;
    }

    public void setRegalo_costo_puntos(int regalo_costo_puntos) {
        this.regalo_costo_puntos = regalo_costo_puntos;
    }

    public String getRegalo_img_url() {
        return regalo_img_url;
    }

    public void setRegalo_img_url(String regalo_img_url) {
        this.regalo_img_url = regalo_img_url;
    }
}
