/*
 * Lists persons in a RecyclerView, one row per person with a localized name and a button that
 * opens PersonalityDetailActivity. Rows come from onCreateViewHolder and are filled by
 * bindPersonalityItem, and each holder handles its own button click. The click finds the person in
 * this adapter's own list, using the id stored in the button tag as the index. The language is
 * read from the default SharedPreferences on each bind and each click, so a changed setting
 * applies to rows bound later and to later taps.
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

public class PersonalityItemAdapter extends RecyclerView.Adapter<PersonalityItemAdapter.PersonalityItemViewHolder> {

    /**
     * Backing list; a person id is used as an index into it on click, so each id must equal its
     * person's position here.
     */
    private List<Person> personList;
    private Context context;
    private Person personDetail;

    public PersonalityItemAdapter(Context context, List<Person> personList) {
        this.personList = personList;
        this.context = context;
    }

    @NonNull
    @Override
    public PersonalityItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_item_personality, parent, false);
        return new PersonalityItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PersonalityItemViewHolder holder, int position) {
        holder.bindPersonalityItem(personList.get(position));
    }

    @Override
    public int getItemCount() {
        return personList.size();
    }

    class PersonalityItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public void bindPersonalityItem(Person person) {
                TextView nameLabel = itemView.findViewById(R.id.item_name_label);
                Button button = itemView.findViewById(R.id.item_more_btn);


                // Key "lang" with fallback "en"; "kk" selects the Kazakh fields, and any other
                // value selects the unsuffixed fields.
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
                String lang = sharedPreferences.getString("lang","en");
            if (lang.equals("en")){
                nameLabel.setText(person.getName_en());
            } else if (lang.equals("kk")){
                nameLabel.setText(person.getName_kz());
            } else {
                nameLabel.setText(person.getName());
            }

                button.setOnClickListener(this);
                // Stored so onClick knows which person the tapped button belongs to, even after
                // the holder is rebound to another row.
                button.setTag(person.getId());

        }


        public PersonalityItemViewHolder(@NonNull View view) {
            super(view);
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.item_more_btn) {
                int id = (int) view.getTag();
                // The id must be within 0 to size minus one, or get throws
                // IndexOutOfBoundsException.
                personDetail = personList.get(id);
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
                String lang = sharedPreferences.getString("lang","en");
                Intent intent = new Intent(context, PersonalityDetailActivity.class);

                if (lang.equals("en")){
                    intent.putExtra("NAME", personDetail.getName_en());
                    // Description and reference go into a single extra, separated by a newline.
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
