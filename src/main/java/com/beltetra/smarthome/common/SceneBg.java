/*
 * Picks one of eight repeating background drawables for a list position.
 */
package com.beltetra.smarthome.common;

import com.beltetra.smarthome.R;

import java.util.ArrayList;
import java.util.List;

public class SceneBg {


    public static int getResId(int i, int size) {

        List<Integer> list = new ArrayList<>();

        // Appends size/8+1 copies of the eight images, so i is valid from 0 to 8*(size/8+1)-1. For
        // example, size 10 gives 16 entries, and i=9 returns bg_sence2, which is image i%8+1. A
        // larger or negative i throws IndexOutOfBoundsException.
        for (int j = 0; j < size / 8 + 1; j++) {
            list.addAll(getList());
        }

        return list.get(i);
    }

    private static List<Integer> getList(){
        List<Integer> list = new ArrayList<>();
        list.add(R.mipmap.bg_sence1);
        list.add(R.mipmap.bg_sence2);
        list.add(R.mipmap.bg_sence3);
        list.add(R.mipmap.bg_sence4);
        list.add(R.mipmap.bg_sence5);
        list.add(R.mipmap.bg_sence6);
        list.add(R.mipmap.bg_sence7);
        list.add(R.mipmap.bg_sence8);
        return list ;
    }


}
