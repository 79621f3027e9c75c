/*
 * Maps a category to the icon for its selector, using a built-in drawable for ids "0" to "10" and
 * otherwise the image the category itself carries. Selected and unselected states use separate
 * drawable sets and separate category images. A null category yields null. A category with a null
 * or unknown id yields its own image. Callers therefore receive either an Integer drawable id or
 * whatever the Category getters return, hence the Object return type.
 */
package com.sybenor.bucketlist.uitools;

import com.sybenor.bucketlist.R;
import com.sybenor.bucketlist.models.server.Category;

/** Category selector icons **/
public final class CategoryIcons {

    public static final CategoryIcons INSTANCE = new CategoryIcons();

    /**
     * Both branches work the same way: a switch on the id's hash code picks a candidate, equals
     * confirms it, and any miss breaks out to the fallback the category supplies.
     */
    public static Object getCategoryIcon(Category category, boolean isSelected) {
        if (isSelected) {
            // A null category gives a null id here and null again at the fallback, so this path
            // throws nothing.
            String catId = category == null ? null : category.getCatId();
            if (catId != null) {
                // Switching on hashCode lets the string ids use int cases. A one-character id
                // hashes to its char code, so "0" is 48 and "9" is 57, while "10" is 31*49+48 =
                // 1567.
                switch (catId.hashCode()) {
                    case 48:
                        // The equals check guards against other strings that share the hash. On a
                        // mismatch, break leads to the fallback instead of returning the wrong
                        // icon.
                        if (catId.equals("0")) {
                            return Integer.valueOf(R.drawable.ic_cat_featured_selec);
                        }
                        break;
                    case 49:
                        if (catId.equals("1")) {
                            return Integer.valueOf(R.drawable.ic_cat_fashion_selec);
                        }
                        break;
                    case 50:
                        if (catId.equals("2")) {
                            return Integer.valueOf(R.drawable.ic_cat_beauty_pc_selec);
                        }
                        break;
                    case 51:
                        if (catId.equals("3")) {
                            return Integer.valueOf(R.drawable.ic_cat_fitness_selec);
                        }
                        break;
                    case 52:
                        if (catId.equals("4")) {
                            return Integer.valueOf(R.drawable.ic_cat_diy_selec);
                        }
                        break;
                    case 53:
                        if (catId.equals("5")) {
                            return Integer.valueOf(R.drawable.ic_cat_tech_gadget_selec);
                        }
                        break;
                    case 54:
                        if (catId.equals("6")) {
                            return Integer.valueOf(R.drawable.ic_cat_adv_sport_selec);
                        }
                        break;
                    case 55:
                        if (catId.equals("7")) {
                            return Integer.valueOf(R.drawable.ic_cat_travel_selec);
                        }
                        break;
                    case 56:
                        if (catId.equals("8")) {
                            return Integer.valueOf(R.drawable.ic_cat_food_drinks_selec);
                        }
                        break;
                    case 57:
                        if (catId.equals("9")) {
                            return Integer.valueOf(R.drawable.ic_cat_hobbies_selec);
                        }
                        break;
                    case 1567:
                        if (catId.equals("10")) {
                            return Integer.valueOf(R.drawable.ic_cat_just_laugh_selec);
                        }
                        break;
                }
            }
            // Ids outside "0" to "10", such as "11", end up here and use the category's own
            // selected image.
            return category == null ? null : category.getSelectedImage();
        }
        // The unselected state repeats the same id lookup with the unselected drawables.
        String catId = category == null ? null : category.getCatId();
        if (catId != null) {
            switch (catId.hashCode()) {
                case 48:
                    if (catId.equals("0")) {
                        return Integer.valueOf(R.drawable.ic_cat_featured_unselec);
                    }
                    break;
                case 49:
                    if (catId.equals("1")) {
                        return Integer.valueOf(R.drawable.ic_cat_fashion_unselec);
                    }
                    break;
                case 50:
                    if (catId.equals("2")) {
                        return Integer.valueOf(R.drawable.ic_cat_beauty_pc_unselec);
                    }
                    break;
                case 51:
                    if (catId.equals("3")) {
                        return Integer.valueOf(R.drawable.ic_cat_fitness_unselec);
                    }
                    break;
                case 52:
                    if (catId.equals("4")) {
                        return Integer.valueOf(R.drawable.ic_cat_diy_unselec);
                    }
                    break;
                case 53:
                    if (catId.equals("5")) {
                        return Integer.valueOf(R.drawable.ic_cat_tech_gadget_unselec);
                    }
                    break;
                case 54:
                    if (catId.equals("6")) {
                        return Integer.valueOf(R.drawable.ic_cat_adv_sport_unselec);
                    }
                    break;
                case 55:
                    if (catId.equals("7")) {
                        return Integer.valueOf(R.drawable.ic_cat_travel_unselec);
                    }
                    break;
                case 56:
                    if (catId.equals("8")) {
                        return Integer.valueOf(R.drawable.ic_cat_food_drinks_unselec);
                    }
                    break;
                case 57:
                    if (catId.equals("9")) {
                        return Integer.valueOf(R.drawable.ic_cat_hobbies_unselec);
                    }
                    break;
                case 1567:
                    if (catId.equals("10")) {
                        return Integer.valueOf(R.drawable.ic_cat_just_laugh_unselec);
                    }
                    break;
            }
        }
        // For unmatched ids the fallback is the category's unselected image, or null when the
        // category is null.
        return category == null ? null : category.getUnselectedImage();
    }
}
