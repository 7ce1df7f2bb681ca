/*
 * Carries three String values for one food entry, each with a plain getter and setter. No checks
 * are made, so any of them may be null or empty, exactly as the caller passed it.
 */
package com.brarerel.traveltomyhome.beans;

import java.io.Serializable;

public class Food implements Serializable {
    private String food;
    private String foodImage;
    private String foodTitle;

    public String getFood() {
        return food;
    }

    public void setFood(String food) {
        this.food = food;
    }

    public String getFoodImage() {
        return foodImage;
    }

    public void setFoodImage(String foodImage) {
        this.foodImage = foodImage;
    }

    public String getFoodTitle() {
        return foodTitle;
    }

    public void setFoodTitle(String foodTitle) {
        this.foodTitle = foodTitle;
    }
}
