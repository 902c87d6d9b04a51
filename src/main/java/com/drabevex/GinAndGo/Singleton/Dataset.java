/*
 * Lazily created, process-wide holder that remembers the last chosen food and journey categories,
 * both null at first. getInstance has no synchronisation, and setInstance replaces the shared
 * object; passing null makes the next getInstance build a fresh, empty one.
 */
package com.drabevex.GinAndGo.Singleton;

public class Dataset {

    private static Dataset instance;

    private String lastCategoryFood;
    private String lastCategoryJourney;

    // method returning singleton instance
    public static Dataset getInstance() {
        if (instance == null) {
            instance = new Dataset();
        }
        return instance;
    }

    private Dataset() {
    }

    public String getLastCategoryFood() {
        return lastCategoryFood;
    }

    public void setLastCategoryFood(String lastCategoryFood) {
        this.lastCategoryFood = lastCategoryFood;
    }

    public static void setInstance(Dataset instance) {
        Dataset.instance = instance;
    }

    public String getLastCategoryJourney() {
        return lastCategoryJourney;
    }

    public void setLastCategoryJourney(String lastCategoryJourney) {
        this.lastCategoryJourney = lastCategoryJourney;
    }
}
