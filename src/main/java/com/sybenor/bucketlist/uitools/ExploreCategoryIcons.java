/*
 * Maps a category to its explore-screen drawable by id. Ids "0" to "10" get a built-in drawable,
 * and any other, null or missing id gets the featured drawable. It never returns null or an image
 * the category supplies. Both isSelected branches list the same drawables, so the flag does not
 * change the result.
 */
package com.sybenor.bucketlist.uitools;

import com.sybenor.bucketlist.R;
import com.sybenor.bucketlist.models.server.Category;

/** Explore Category icons **/
public final class ExploreCategoryIcons {

    public static final ExploreCategoryIcons INSTANCE = new ExploreCategoryIcons();

    /**
     * Returns an Integer drawable id typed as Object, with the same signature shape as
     * CategoryIcons.getCategoryIcon.
     */
    public static Object getExploreIcon(Category category, boolean isSelected) {
        if (isSelected) {
            String catId = category != null ? category.getCatId() : null;
            if (catId != null) {
                // The switch keys on String.hashCode: "0" to "9" hash to 48 to 57, and "10" to
                // 1567. Each case returns at once, falling back to featured when equals shows a
                // different string with the same hash.
                switch (catId.hashCode()) {
                    case 48:
                        return Integer.valueOf(catId.equals("0") ? R.drawable.featured : R.drawable.featured);
                    case 49:
                        return Integer.valueOf(catId.equals("1") ? R.drawable.fashion : R.drawable.featured);
                    case 50:
                        return Integer.valueOf(catId.equals("2") ? R.drawable.beauty : R.drawable.featured);
                    case 51:
                        return Integer.valueOf(catId.equals("3") ? R.drawable.fitness : R.drawable.featured);
                    case 52:
                        return Integer.valueOf(catId.equals("4") ? R.drawable.diy : R.drawable.featured);
                    case 53:
                        return Integer.valueOf(catId.equals("5") ? R.drawable.gadgets : R.drawable.featured);
                    case 54:
                        return Integer.valueOf(catId.equals("6") ? R.drawable.adventure : R.drawable.featured);
                    case 55:
                        return Integer.valueOf(catId.equals("7") ? R.drawable.travel : R.drawable.featured);
                    case 56:
                        return Integer.valueOf(catId.equals("8") ? R.drawable.food_drinks : R.drawable.featured);
                    case 57:
                        return Integer.valueOf(catId.equals("9") ? R.drawable.hobbies : R.drawable.featured);
                    case 1567:
                        return Integer.valueOf(catId.equals("10") ? R.drawable.laughs : R.drawable.featured);
                }
            }
            // A null category, a null id or an id with no case, such as "11", ends up here.
            return R.drawable.featured;
        }
        // The null check on category keeps this branch from throwing as well.
        String catId = category != null ? category.getCatId() : null;
        if (catId != null) {
            switch (catId.hashCode()) {
                case 48:
                    return Integer.valueOf(catId.equals("0") ? R.drawable.featured : R.drawable.featured);
                case 49:
                    return Integer.valueOf(catId.equals("1") ? R.drawable.fashion : R.drawable.featured);
                case 50:
                    return Integer.valueOf(catId.equals("2") ? R.drawable.beauty : R.drawable.featured);
                case 51:
                    return Integer.valueOf(catId.equals("3") ? R.drawable.fitness : R.drawable.featured);
                case 52:
                    return Integer.valueOf(catId.equals("4") ? R.drawable.diy : R.drawable.featured);
                case 53:
                    return Integer.valueOf(catId.equals("5") ? R.drawable.gadgets : R.drawable.featured);
                case 54:
                    return Integer.valueOf(catId.equals("6") ? R.drawable.adventure : R.drawable.featured);
                case 55:
                    return Integer.valueOf(catId.equals("7") ? R.drawable.travel : R.drawable.featured);
                case 56:
                    return Integer.valueOf(catId.equals("8") ? R.drawable.food_drinks : R.drawable.featured);
                case 57:
                    return Integer.valueOf(catId.equals("9") ? R.drawable.hobbies : R.drawable.featured);
                case 1567:
                    return Integer.valueOf(catId.equals("10") ? R.drawable.laughs : R.drawable.featured);
            }
        }
        // The unselected fallback is the same featured drawable.
        return R.drawable.featured;
    }
}
