/*
 * Describes one cell of a punch card: the image URL the grid draws, plus a filled flag and a
 * position that callers set.
 */
package MisClases;

public class clase_punch {
    private String punch_imagen;
    private boolean punch_flag_punch;
    private int punch_posicion;

    public String getPunch_imagen() {
        return punch_imagen;
    }

    public void setPunch_imagen(String punch_imagen) {
        this.punch_imagen = punch_imagen;
    }

    public void setPunch_flag_punch(boolean punch_flag_punch) {
        this.punch_flag_punch = punch_flag_punch;
    }

    public void setPunch_posicion(int punch_posicion) {
        this.punch_posicion = punch_posicion;
    }
}
