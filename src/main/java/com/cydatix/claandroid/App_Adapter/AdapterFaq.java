/*
 * Shows FAQ entries as question and answer pairs. Each answer is passed through Html.fromHtml
 * before display.
 */
package com.cydatix.claandroid.App_Adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cydatix.claandroid.AppModels.Faq_Model;
import com.cydatix.claandroid.R;

import java.util.List;

public class AdapterFaq extends RecyclerView.Adapter<AdapterFaq.holder> {
    List<Faq_Model> faqModels;
    Context context;

    public AdapterFaq(List<Faq_Model> faqModels) {
        this.faqModels = faqModels;
    }

    @NonNull
    @Override
    public AdapterFaq.holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_faq, parent, false);
        context = parent.getContext();

        return new holder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull holder holder, int position) {
        final Faq_Model model = faqModels.get(position);

        // The "Q.  " prefix is written here, so questions need no prefix of their own.
        holder.question.setText("Q.  " + model.getQuestion());
        // Joining the parsed Spanned to a String keeps only its plain text. Tags are removed and
        // entities decoded, but styling and links are not kept.
        holder.answer.setText("Ans.   " + Html.fromHtml(model.getAnswer()));

    }

    @Override
    public int getItemCount() {
        return faqModels.size();
    }

    ////////////////////////////Class view holder////////////////////////////////////////////
    public class holder extends RecyclerView.ViewHolder {
        TextView question;
        TextView answer;

        /**
         * Looks up the two text cells from listitem_faq once for each holder.
         */
        public holder(@NonNull View itemView) {
            super(itemView);
            question = itemView.findViewById(R.id.question);
            answer = itemView.findViewById(R.id.answer);
        }
    }
}
