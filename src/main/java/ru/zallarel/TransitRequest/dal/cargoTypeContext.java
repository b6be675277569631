/*
 * Builds a fresh ArrayList of cargo type names on each call, in a fixed order: four entries in
 * capitals, each followed by the lowercase names listed after it. The list must be mutable because
 * CargoTypeController sorts it in place with set calls. Because each call creates a new instance,
 * that sort does not affect other callers.
 */
package ru.zallarel.TransitRequest.dal;

import java.util.ArrayList;
import java.util.List;

public class cargoTypeContext {
    public List<String> getCargoTypeList() {
        List<String> retval = new ArrayList<>();
        retval.add("ЗАКРЫТЫЙ");
        retval.add("изотермический");
        retval.add("контейнер");
        retval.add("микроавтобус");
        retval.add("рефрижератор");
        retval.add("тентованный");
        retval.add("фургон");
        retval.add("цельнометаллический");
        retval.add("цистерна");
        retval.add("ОТКРЫТЫЙ");
        // This is a second "контейнер" entry. Duplicates are returned as they stand and survive
        // the controller's sort.
        retval.add("контейнер");
        retval.add("пикап");
        retval.add("пирамида");
        retval.add("самосвал");
        retval.add("шаланда");
        retval.add("НЕГАБАРИТНЫЙ");
        retval.add("низкорамный");
        retval.add("телескопический");
        retval.add("трал");
        retval.add("ДРУГОЙ");
        retval.add("автобус");
        retval.add("автовоз");
        retval.add("автовышка");
        retval.add("бетоновоз");
        retval.add("битумовоз");
        retval.add("бензовоз");
        retval.add("вездеход");
        retval.add("газовоз");
        retval.add("контейн.площадка");
        retval.add("кран");
        retval.add("лесовоз");
        retval.add("манипулятор");
        retval.add("панелевоз");
        retval.add("седельный тягач");
        retval.add("скотовоз");
        retval.add("тушевоз");
        return retval;
    }
}
