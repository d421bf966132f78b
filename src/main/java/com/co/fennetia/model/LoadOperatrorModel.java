package com.co.fennetia.model;

import java.util.ArrayList;

/** Splits a list of operators into the rows an operator grid shows and their operator codes. */
public class LoadOperatrorModel {
    private final ArrayList<String> opcodeList = new ArrayList<>();

    /**
     * Every element must be a GridOperatorModel, or the cast throws. The returned list holds the
     * same model objects, with codes at matching positions in opcodeList.
     */
    public ArrayList<GridOperatorModel> getOperatorNames(Object adapter, ArrayList operators) {
        ArrayList<GridOperatorModel> names = new ArrayList<>();
        opcodeList.clear();
        for (Object operator : operators) {
            GridOperatorModel model = (GridOperatorModel) operator;
            names.add(model);
            opcodeList.add(model.getOperatorCode1());
        }
        return names;
    }

    /**
     * Returns the live list, which the next getOperatorNames call clears and refills.
     */
    public ArrayList<String> getOpcodeList() {
        return opcodeList;
    }
}
