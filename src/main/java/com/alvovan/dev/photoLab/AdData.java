/*
 * Process-wide static holders for promo data. The lists are mutable and shared across screens.
 * ActivityMainGift reads imageUrls and packageIds by the same index, so those two lists must stay
 * aligned. The string arrays are fixed display tables.
 */
package com.alvovan.dev.photoLab;

import java.util.ArrayList;

public class AdData {

    /**
     * Starts at 0 and is shared by every reader of this class.
     */
    public static int currentIndex = 0;

    public static String prefsName = "MY_PREFS_NAME";
    public static ArrayList<String> packageIds = new ArrayList<>();
    public static ArrayList<String> appNames = new ArrayList<>();

    public static ArrayList<String> imageUrls = new ArrayList<>();
    public static ArrayList<String> titles = new ArrayList<>();
    public static ArrayList<String> links = new ArrayList<>();

    /**
     * These tables have 9, 12 and 19 entries respectively, and anyone indexing them must stay
     * within those lengths.
     */
    public static String[] appSizes = {"7.5 MB", "12.5 MB", "6.2 MB", "10 MB", "14 MB", "11.8 MB", "20 MB", "16 MB", "9.6 MB"};
    public static String[] appRatings = {"4.0", "4.1", "4.3", "4.4", "4.5", "4.6", "4.7", "4.8", "4.9","5.0","3.9","3.8"};
    public static String[] downloadCounts = {"15052", "26203", "456546" ,"452132", "45654" , "1623" , "100", "4566", "45667" ,
            "9845", "4425", "456456", "878", "545", "48899", "5696", "10", "8986", "656556"};
}
