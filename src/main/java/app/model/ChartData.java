package app.model;

import java.io.Serializable;
import java.util.List;

/**
 * Holds no fields, though it is declared Serializable.
 */
public class ChartData implements Serializable {
    public List<Float> getFloatValues() {
        throw new NullPointerException();
    }

    public List<Integer> getIntValues() {
        throw new NullPointerException();
    }
}
