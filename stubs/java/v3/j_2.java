// Stand-in for MPAndroidChart's LineData (named v3.j_2 by its caller): the lines of a LineChart.
package v3;

import java.util.List;

public class j_2 {

    private final List<z3.e_2> dataSets;

    public j_2(List<z3.e_2> dataSets) {
        this.dataSets = dataSets;
    }

    public List<z3.e_2> getDataSets() {
        return dataSets;
    }
}
