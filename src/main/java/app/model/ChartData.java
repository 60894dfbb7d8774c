package app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The series of a health chart: one value per day of the week or month, or per month of the year.
 */
public class ChartData implements Serializable {

    @SerializedName("values")
    private List<Float> values;

    public List<Float> getFloatValues() {
        return values == null ? new ArrayList<Float>() : values;
    }

    public List<Integer> getIntValues() {
        List<Integer> ints = new ArrayList<>();
        for (Float value : getFloatValues()) {
            ints.add(Math.round(value));
        }
        return ints;
    }
}
