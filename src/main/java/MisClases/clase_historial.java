/*
 * Holds one history entry (a title, a description and a date), all kept as text exactly as set,
 * with no parsing or formatting here.
 */
package MisClases;

public class clase_historial {
    private String titulo;
    private String descripcion;
    private String fecha;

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

    public String getFecha() {
        return fecha;
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }
}
