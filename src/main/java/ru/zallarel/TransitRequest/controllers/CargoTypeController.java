/*
 * Supplies cargo type names loaded once from cargoTypeContext. They are sorted case-insensitively
 * in ascending order and kept in a field, so later calls on the same controller return that same
 * list without reloading or sorting again.
 */
package ru.zallarel.TransitRequest.controllers;

import java.util.List;

import ru.zallarel.TransitRequest.dal.cargoTypeContext;

public class CargoTypeController {
    private List<String> cacheCargoTypeList;

    public CargoTypeController() {
    }

    public List<String> getCargoTypeList() {
        if (cacheCargoTypeList == null) {
            cargoTypeContext context = new cargoTypeContext();
            cacheCargoTypeList = sortingByAscending(context.getCargoTypeList());
        }
        return cacheCargoTypeList;
    }

    /**
     * Sorts in place and returns the list it was given, keeping duplicates. A pair is swapped when
     * item i sorts before item j; after the pass for index i, the first i+1 items are in ascending
     * order.
     */
    private List<String> sortingByAscending(List<String> source) {
        String tempString;
        for (int i = 0; i < source.size(); i++) {
            for (int j = 0; j < source.size(); j++) {
                if (source.get(i).compareToIgnoreCase(source.get(j)) < 0) {
                    tempString = source.get(i);
                    source.set(i, source.get(j));
                    source.set(j, tempString);
                }
            }
        }
        return source;
    }
}
