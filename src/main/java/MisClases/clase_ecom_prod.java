/*
 * Carries one shop product as plain fields with getters and setters; only the price is converted
 * on the way out.
 */
package MisClases;

public class clase_ecom_prod {
    private String sku;
    private String titulo;
    private String descripcion;
    private String categoria;
    private String imagen;
    /**
     * Whole cents, as setPrecio receives them; getPrecio never returns this raw value.
     */
    private int precio;
    /**
     * Units on hand, stored and returned unchanged.
     */
    private int stock;
    private String subcategoria;

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getTitulo() {
        return titulo;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public String getCategoria() {
        return categoria;
    }

    public void setCategoria(String categoria) {
        this.categoria = categoria;
    }

    public String getImagen() {
        return imagen;
    }

    public void setImagen(String imagen) {
        this.imagen = imagen;
    }

    // precio se guarda en centavos; se devuelve en unidades (1299 -> 12.99).
    public float getPrecio() {
        // This is float division, so 1299 gives 12.99, while 1300 gives 13.0, which string
        // concatenation prints with one decimal as "13.0".
        return precio / 100f;
    }

    public void setPrecio(int precio) {
        this.precio = precio;
    }

    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public String getSubcategoria() {
        return subcategoria;
    }

    public void setSubcategoria(String subcategoria) {
        this.subcategoria = subcategoria;
    }
}
