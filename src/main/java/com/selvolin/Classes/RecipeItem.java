/*
 * Holds one recipe's five values as strings. They are set either all at once through the
 * constructor or one by one through the setters, and nothing is checked, so any value may be null.
 */
package com.selvolin.Classes;

/**
 * One recipe of the list: the values read from the API or from the favourites table.
 */
public class RecipeItem {

    /**
     * The id stays a string here, while the favourites table stores it as an INTEGER.
     */
    private String id, title, thumb, ingredients, recipe;

    public RecipeItem() {
    }

    public RecipeItem(String id, String title, String thumb, String ingredients, String recipe) {
        this.id = id;
        this.title = title;
        this.thumb = thumb;
        this.ingredients = ingredients;
        this.recipe = recipe;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getIngredients() {
        return ingredients;
    }

    public void setIngredients(String ingredients) {
        this.ingredients = ingredients;
    }

    public String getRecipe() {
        return recipe;
    }

    public void setRecipe(String recipe) {
        this.recipe = recipe;
    }
}
