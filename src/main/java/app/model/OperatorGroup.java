/*
 * Groups operators into sections named by country, with a catch-all section placed first.
 */
package app.model;

import com.quavivan.R;
import com.quavivan.app.MayakApp;

import app.model.event.Event;

import java.util.ArrayList;
import java.util.List;

public class OperatorGroup extends Event {

    /**
     * Collects distinct countries in first-seen order, then builds one group per country holding
     * every operator that lists it, so an operator with two countries appears twice. E.g. A[ru,kz]
     * and B[kz] give [other, ru:[A], kz:[A,B]], and empty input gives only the other group. Every
     * operator's countries must be non-null.
     */
    public static List<OperatorGroup> groupByCountry ( List<Operator> operatorsInAll ) {

        List<OperatorGroup> result = new ArrayList<>();
        ArrayList<String> allCountries = new ArrayList<>();

        OperatorGroup otherCountriesGroup = new OperatorGroup();
        otherCountriesGroup.setName(MayakApp.getContext().getResources().getString(R.string.operators_other_countries));
        Operator otherOperator = new Operator("");
        otherOperator.setName(MayakApp.getContext().getResources().getString(R.string.operators_other_operator));
        ArrayList<Operator> otherOperators = new ArrayList<>();
        otherOperators.add(otherOperator);
        otherCountriesGroup.setOperators(otherOperators);

        for ( Operator op: operatorsInAll ) {
            for ( String country: op.countries ) {
                if ( !allCountries.contains(country) ) {
                    allCountries.add(country);
                }
            }
        }

        for ( String country: allCountries ) {
            OperatorGroup group = new OperatorGroup();
            group.setName(country);
            ArrayList<Operator> operatorsInCountry = new ArrayList<Operator>();
            for ( Operator op: operatorsInAll ) {
                if ( op.countries.contains(country) ) {
                    operatorsInCountry.add(op);
                }
            }
            group.setOperators(operatorsInCountry);
            result.add(group);
        }

        // group for other countries operators
        result.add(0,otherCountriesGroup);

        return result;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    private String  name;
    private List<Operator> operators;

    public void setOperators(List<Operator> operators) {
        this.operators = operators;
    }

    public List<Operator> getOperators() {
        return operators;
    }
}
