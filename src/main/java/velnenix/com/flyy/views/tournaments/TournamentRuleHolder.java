/*
 * ViewHolder for one tournament rule row. It looks up its single text view once, when the row's
 * view is created, so binding can reuse it.
 */
package velnenix.com.flyy.views.tournaments;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import velnenix.com.flyy.R;

public class TournamentRuleHolder extends RecyclerView.ViewHolder {
    public TextView tvRule;

    public TournamentRuleHolder(@NonNull View itemView) {
        super(itemView);
        tvRule = itemView.findViewById(R.id.tv_rule);
    }
}
