/*
 * Lists persons in a RecyclerView, showing each name in the language saved under the "lang"
 * default preference. A row's more button opens PersonalityDetailActivity. onBindViewHolder hands
 * each Person to its holder, which sets the label, registers itself as the button listener and
 * stores the person's id in the button tag. On click the holder reads that tag back and fetches
 * the Person from the shared Global.personList rather than from this adapter's own list. It then
 * sends the localized name, and the description plus reference, as intent extras.
 */
package kz.altatix.imuslimfree.adapter;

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

import kz.altatix.imuslimfree.R;
import kz.altatix.imuslimfree.activity.PersonalityDetailActivity;
import kz.altatix.imuslim.model.Person;
import kz.altatix.imuslim.util.Global;

public class NotFoundPersonalityAdapter extends RecyclerView.Adapter<NotFoundPersonalityAdapter.NotFoundPersonalityViewHolder> {

    /**
     * The adapter keeps the caller's list itself rather than a copy, and getItemCount and
     * onBindViewHolder read it directly.
     */
    List<Person> notFoundPersons;
    /**
     * Overwritten on each click with the Person being opened, and only used to build that click's
     * intent.
     */
    private Person personDetail;
    private Context context;

    public NotFoundPersonalityAdapter(List<Person> notFoundPersons, Context context) {
        this.notFoundPersons = notFoundPersons;
        this.context = context;
    }

    @NonNull
    @Override
    public NotFoundPersonalityViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        View view = inflater.inflate(R.layout.layout_item_not_found, parent, false);

        return new NotFoundPersonalityViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull NotFoundPersonalityViewHolder holder, int position) {
        Person person = notFoundPersons.get(position);
        holder.bindPersonalityItem(person);
    }

    @Override
    public int getItemCount() {
        return notFoundPersons.size();
    }

    class NotFoundPersonalityViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public NotFoundPersonalityViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.item_not_more_btn) {
                // The tag is the person's id, set in bindPersonalityItem, and is used here as an
                // index into Global.personList; a tag of 3 opens Global.personList.get(3).
                personDetail = Global.personList.get((int) v.getTag());
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
                String lang = preferences.getString("lang", "en");
                Intent intent = new Intent(context, PersonalityDetailActivity.class);
                // Same language choice as the row label: "en" picks the English fields, "kk" the
                // _kz fields, and any other value the plain fields. In each case the reference is
                // appended after a newline.
                if (lang.equals("en")) {
                    intent.putExtra("NAME", personDetail.getName_en());
                    intent.putExtra("DESCRIPTION", personDetail.getDescription_en()+"\n"+personDetail.getRef());

                } else if (lang.equals("kk")) {
                    intent.putExtra("NAME", personDetail.getName_kz());
                    intent.putExtra("DESCRIPTION", personDetail.getDescription_kz()+"\n"+personDetail.getRef());

                } else {
                    intent.putExtra("NAME", personDetail.getName());
                    intent.putExtra("DESCRIPTION", personDetail.getDescription()+"\n"+personDetail.getRef());
                }
                context.startActivity(intent);
            }
        }

        public void bindPersonalityItem(Person person) {
            TextView nameLabel = itemView.findViewById(R.id.item_not_name_label);
            Button button = itemView.findViewById(R.id.item_not_more_btn);

            // The preference is read on every bind, so a language change reaches rows as they are
            // rebound; a missing key counts as "en".
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            String lang = preferences.getString("lang", "en");
            if (lang.equals("en")) {
                nameLabel.setText(person.getName_en());

            } else if (lang.equals("kk")) {
                nameLabel.setText(person.getName_kz());
            } else {
                nameLabel.setText(person.getName());
            }

            button.setOnClickListener(this);
            // onClick casts this tag back with (int), so the stored value must be an Integer or
            // the click throws.
            button.setTag(person.getId());

        }
    }
}
