// Stand-in for MPAndroidChart's Entry (named v3.i_2 by its caller): one point of a line.
package v3;

public class i_2 {

    private final float x;
    private final float y;

    public i_2(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
