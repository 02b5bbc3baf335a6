/*
 * Shows persons in a RecyclerView, one row per person with a name label and a button that opens
 * PersonalityDetailActivity for that person. Rows are inflated in onCreateViewHolder and filled by
 * bindPersonalityItem, which picks the name by the stored "lang" preference and puts the person's
 * id in the button's tag. The click handler reads that tag back and looks the person up in the
 * shared Global.personList, not in the adapter's own list. This lets the rows be a subset while
 * the details come from the full list.
 */
package kz.altatix.imuslim.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;

import kz.altatix.imuslim.R;
import kz.altatix.imuslim.activity.PersonalityDetailActivity;
import kz.altatix.imuslim.model.Person;
import kz.altatix.imuslim.util.Global;

public class NotFoundPersonalityAdapter extends RecyclerView.Adapter<NotFoundPersonalityAdapter.NotFoundPersonalityViewHolder> {

    /**
     * Rows shown by this adapter; its size is the item count and its order gives the row
     * positions.
     */
    List<Person> notFoundPersons;

    private Context context;
    /**
     * Person most recently opened by a click; set in onClick just before the intent is built.
     */
    private Person personDetail;

    public NotFoundPersonalityAdapter(List<Person> notFoundPersons, Context context) {
        this.notFoundPersons = notFoundPersons;
        this.context = context;
    }

    @NonNull
    @Override
    public NotFoundPersonalityViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_item_not_found, parent, false);
        return new NotFoundPersonalityViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull NotFoundPersonalityViewHolder holder, int position) {
        holder.bindPersonalityItem(notFoundPersons.get(position));
    }

    @Override
    public int getItemCount() {
        return notFoundPersons.size();
    }

    class NotFoundPersonalityViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * Runs on every bind, including when a recycled holder is reused, so it looks up the views
         * and reads the language again each time. "en" (also the default when nothing is stored)
         * uses the English name, "kk" the Kazakh one, and any other value the plain name.
         */
        public void bindPersonalityItem(Person person) {
                TextView nameLabel = itemView.findViewById(R.id.item_not_name_label);
                Button button = itemView.findViewById(R.id.item_not_more_btn);

                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
                String lang = sharedPreferences.getString("lang","en");
            if (lang.equals("en")){
                nameLabel.setText(person.getName_en());
            } else if (lang.equals("kk")){
                nameLabel.setText(person.getName_kz());
            } else {
                nameLabel.setText(person.getName());
            }

                // The holder handles the click itself; onClick checks the view id to tell this
                // button apart.
                button.setOnClickListener(this);
                // The tag carries the person's id, not the row position, so the click still finds
                // the right person after the holder is recycled. onClick uses this id as an index
                // into Global.personList, so an id must equal that person's position there.
                button.setTag(person.getId());

        }


        public NotFoundPersonalityViewHolder(@NonNull View view) {
            super(view);
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.item_not_more_btn) {
                // Reads back the id stored by bindPersonalityItem; the cast unboxes it to an int.
                int id = (int) view.getTag();
                personDetail = Global.personList.get(id);
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
                String lang = sharedPreferences.getString("lang","en");
                Intent intent = new Intent(context, PersonalityDetailActivity.class);

                if (lang.equals("en")){
                    intent.putExtra("NAME", personDetail.getName_en());
                    // Description and reference are joined by a newline into one DESCRIPTION
                    // extra, so "text" and "ref" become "text\nref".
                    intent.putExtra("DESCRIPTION", personDetail.getDescription_en()+"\n"+personDetail.getRef());
                } else if (lang.equals("kk")){
                    intent.putExtra("NAME", personDetail.getName_kz());
                    intent.putExtra("DESCRIPTION", personDetail.getDescription_kz()+"\n"+personDetail.getRef());
                } else {
                    intent.putExtra("NAME", personDetail.getName());
                    intent.putExtra("DESCRIPTION", personDetail.getDescription()+"\n"+personDetail.getRef());
                }

                context.startActivity(intent);
            }
        }
    }
}
