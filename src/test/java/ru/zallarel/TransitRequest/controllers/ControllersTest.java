/*
 * Plain JUnit tests of the two controllers with no activity involved.
 * RequestController.checkRequest is given Request objects built from arrays of ten strings, and
 * CargoTypeController's list is compared with the raw cargoTypeContext list sorted here by hand.
 */
package ru.zallarel.TransitRequest.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.zallarel.TransitRequest.dal.cargoTypeContext;
import ru.zallarel.TransitRequest.entity.Request;

public class ControllersTest {

    private static Request request(String[] f) {
        return new Request(f[0], f[1], f[2], f[3], f[4], f[5], f[6], f[7], f[8], f[9]);
    }

    @Test
    public void checkRequestWantsEveryRequiredFieldAndADottedDate() {
        RequestController controller = new RequestController();
        // A valid request in which the e-mail and comment are empty and the cargo type is null. It
        // still passes, so checkRequest accepts these three fields empty or null.
        String[] full = {"Иван", "+7 900", "", "Москва", "Тверь", null, "2 т", "10 м3", "5.1.2027", ""};
        assertTrue(controller.checkRequest(request(full)).isSuccess());

        // name, phone, loading point, destination point, weight, volume, date
        for (int required : new int[]{0, 1, 3, 4, 6, 7, 8}) {
            String[] gap = full.clone();
            gap[required] = "";
            assertFalse("field " + required, controller.checkRequest(request(gap)).isSuccess());
        }
        String[] undated = full.clone();
        // The date button's placeholder label counts as no date and gives the same required-fields
        // message.
        undated[8] = "Дата перевозки";
        assertEquals("Все поля кроме E-mail и комментария обязательны для заполнения!",
                controller.checkRequest(request(undated)).getMessage());
    }

    @Test
    public void cargoTypesAreSortedIgnoringCaseAndCached() {
        CargoTypeController controller = new CargoTypeController();
        List<String> types = controller.getCargoTypeList();

        List<String> expected = new ArrayList<>(new cargoTypeContext().getCargoTypeList());
        Collections.sort(expected, String.CASE_INSENSITIVE_ORDER);
        assertEquals(expected, types);
        assertEquals(36, types.size());
        // The source list holds one entry twice, and sorting keeps both copies.
        assertEquals(2, Collections.frequency(types, "контейнер"));
        // A second call returns the same instance, so the list is built once and then reused.
        assertSame(types, controller.getCargoTypeList());
    }
}
