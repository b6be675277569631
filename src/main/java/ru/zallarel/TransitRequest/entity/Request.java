/*
 * Holds one transit request as ten final strings, set once by the constructor and read back
 * through one getter per field. Nothing here parses or checks a value, so empty or null text
 * passes through as given.
 */
package ru.zallarel.TransitRequest.entity;

/**
 * One transit request as the form collects it. Every field is text, the shipping date too.
 */
public class Request {
    private final String userName;
    private final String userPhoneNumber;
    private final String userEmail;
    private final String loadingPoint;
    private final String destinationPoint;
    private final String cargoType;
    private final String cargoWeight;
    private final String cargoVolume;
    /**
     * Kept as text, not converted to a date: the tests give it a day.month.year string such as
     * 5.1.2027, and also the form's placeholder label, which checkRequest treats as no date.
     */
    private final String shippingDate;
    private final String userComment;

    /**
     * Parameters follow the field order above, and ControllersTest builds requests from array
     * indexes 0 to 9 in that order. Every parameter is a String, so reordering them would move
     * values between fields with no compile error.
     */
    public Request(String userName, String userPhoneNumber, String userEmail, String loadingPoint,
                   String destinationPoint, String cargoType, String cargoWeight,
                   String cargoVolume, String shippingDate, String userComment) {
        this.userName = userName;
        this.userPhoneNumber = userPhoneNumber;
        this.userEmail = userEmail;
        this.loadingPoint = loadingPoint;
        this.destinationPoint = destinationPoint;
        this.cargoType = cargoType;
        this.cargoWeight = cargoWeight;
        this.cargoVolume = cargoVolume;
        this.shippingDate = shippingDate;
        this.userComment = userComment;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPhoneNumber() {
        return userPhoneNumber;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public String getLoadingPoint() {
        return loadingPoint;
    }

    public String getDestinationPoint() {
        return destinationPoint;
    }

    public String getCargoType() {
        return cargoType;
    }

    public String getCargoWeight() {
        return cargoWeight;
    }

    public String getCargoVolume() {
        return cargoVolume;
    }

    public String getShippingDate() {
        return shippingDate;
    }

    public String getUserComment() {
        return userComment;
    }
}
