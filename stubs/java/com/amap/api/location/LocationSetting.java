/*
 * Part of the AMap stand-in (see AMapLocationClient): the device's position, which here comes from
 * the setting location.fix, a JVM system property "latitude,longitude,address", for example
 * "30.274100,120.155200,浙江省杭州市西湖区文三路90号". The province, city and district are read
 * from the head of the address.
 */
package com.amap.api.location;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class LocationSetting {
    public static final String PROPERTY = "location.fix";
    private static final Pattern REGION = Pattern.compile(
            "(.+?(?:省|自治区|特别行政区))?(.+?(?:市|自治州|地区|盟))?(.+?(?:区|县|旗|市))?");

    private LocationSetting() {
    }

    /** The fix of the setting, or null where it is unset or unreadable. */
    public static AMapLocation fix() {
        String value = System.getProperty(PROPERTY);
        if (value == null) {
            return null;
        }
        String[] parts = value.split(",", 3);
        try {
            AMapLocation location = new AMapLocation("lbs");
            location.setLatitude(Double.parseDouble(parts[0].trim()));
            location.setLongitude(Double.parseDouble(parts[1].trim()));
            location.setAccuracy(30f);
            String address = parts.length > 2 ? parts[2].trim() : "";
            location.setPlace(address, region(address));
            return location;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Province, city and district at the head of an address ("" where absent). */
    public static String[] region(String address) {
        Matcher m = REGION.matcher(address);
        m.lookingAt();
        String province = m.group(1) == null ? "" : m.group(1);
        String city = m.group(2) == null ? "" : m.group(2);
        String district = m.group(3) == null ? "" : m.group(3);
        if (province.isEmpty() && city.endsWith("市")) {
            province = city;
        }
        return new String[]{province, city, district};
    }
}
