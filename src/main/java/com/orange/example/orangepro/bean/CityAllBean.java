package com.orange.example.orangepro.bean;

import java.util.List;

/**
 * Holds one province of the city table with its cities, each city with its areas; every
 * level is an id, a name and, above the areas, a sub list.
 */
public class CityAllBean {

    private int id;
    private String name;
    private List<SubBean> sub;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<SubBean> getSub() {
        return sub;
    }

    /**
     * One city of the province, with its areas.
     */
    public static class SubBean {

        private int id;
        private String name;
        private List<AreaBean> sub;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public List<AreaBean> getSub() {
            return sub;
        }
    }

    /**
     * One county or district of a city.
     */
    public static class AreaBean {

        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
