/*
 * Maps a category to its interest-selection drawable by id, covering ids "1" to "10" and
 * defaulting to the fashion drawable. The selected and unselected branches list the same
 * drawables, so isSelected does not change the result. Every path returns an Integer drawable id.
 */
package com.sybenor.bucketlist.uitools;

import com.sybenor.bucketlist.R;
import com.sybenor.bucketlist.models.server.Category;

/** Interest selection icons **/
public final class InterestSelectionIcons {

    public static final InterestSelectionIcons INSTANCE = new InterestSelectionIcons();

    /**
     * category must be non-null, because its id is read without a null check, unlike in the other
     * icon helpers.
     */
    public static Object getIcon(Category category, boolean isSelected) {
        if (isSelected) {
            String catId = category.getCatId();
            if (catId != null) {
                // Keys are String hash codes: "1" to "9" hash to their char codes 49 to 57, and
                // "10" to 31*49+48 = 1567. equals then rules out other strings with the same hash.
                switch (catId.hashCode()) {
                    // There is no case for "0", so that id falls through to the fashion default.
                    case 49:
                        if (catId.equals("1")) {
                            return Integer.valueOf(R.drawable.fashion);
                        }
                        // A hash match with a different string breaks out to the fashion default.
                        break;
                    case 50:
                        if (catId.equals("2")) {
                            return Integer.valueOf(R.drawable.beauty);
                        }
                        break;
                    case 51:
                        if (catId.equals("3")) {
                            return Integer.valueOf(R.drawable.fitness);
                        }
                        break;
                    case 52:
                        if (catId.equals("4")) {
                            return Integer.valueOf(R.drawable.diy);
                        }
                        break;
                    case 53:
                        if (catId.equals("5")) {
                            return Integer.valueOf(R.drawable.gadgets);
                        }
                        break;
                    case 54:
                        if (catId.equals("6")) {
                            return Integer.valueOf(R.drawable.adventure);
                        }
                        break;
                    case 55:
                        if (catId.equals("7")) {
                            return Integer.valueOf(R.drawable.travel);
                        }
                        break;
                    case 56:
                        if (catId.equals("8")) {
                            return Integer.valueOf(R.drawable.food_drinks);
                        }
                        break;
                    case 57:
                        if (catId.equals("9")) {
                            return Integer.valueOf(R.drawable.hobbies);
                        }
                        break;
                    case 1567:
                        if (catId.equals("10")) {
                            return Integer.valueOf(R.drawable.laughs);
                        }
                        break;
                }
            }
            // This default covers a null id, "0" and any id above "10"; for example, "11" returns
            // fashion.
            return Integer.valueOf(R.drawable.fashion);
        }
        // The unselected lookup is a copy of the selected one.
        String catId = category.getCatId();
        if (catId != null) {
            switch (catId.hashCode()) {
                case 49:
                    if (catId.equals("1")) {
                        return Integer.valueOf(R.drawable.fashion);
                    }
                    break;
                case 50:
                    if (catId.equals("2")) {
                        return Integer.valueOf(R.drawable.beauty);
                    }
                    break;
                case 51:
                    if (catId.equals("3")) {
                        return Integer.valueOf(R.drawable.fitness);
                    }
                    break;
                case 52:
                    if (catId.equals("4")) {
                        return Integer.valueOf(R.drawable.diy);
                    }
                    break;
                case 53:
                    if (catId.equals("5")) {
                        return Integer.valueOf(R.drawable.gadgets);
                    }
                    break;
                case 54:
                    if (catId.equals("6")) {
                        return Integer.valueOf(R.drawable.adventure);
                    }
                    break;
                case 55:
                    if (catId.equals("7")) {
                        return Integer.valueOf(R.drawable.travel);
                    }
                    break;
                case 56:
                    if (catId.equals("8")) {
                        return Integer.valueOf(R.drawable.food_drinks);
                    }
                    break;
                case 57:
                    if (catId.equals("9")) {
                        return Integer.valueOf(R.drawable.hobbies);
                    }
                    break;
                case 1567:
                    if (catId.equals("10")) {
                        return Integer.valueOf(R.drawable.laughs);
                    }
                    break;
            }
        }
        // Same fashion default as in the selected branch.
        return Integer.valueOf(R.drawable.fashion);
    }
}
