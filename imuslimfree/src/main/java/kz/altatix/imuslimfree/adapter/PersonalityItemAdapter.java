/*
 * The same row-and-detail flow as the not-found list, but for the persons given to the
 * constructor. Each row shows a name chosen by the "lang" preference. Its more button opens
 * PersonalityDetailActivity with the matching name, and the description plus reference. The holder
 * binds the label, registers itself as the button listener and tags the button with the person's
 * id. onClick reads that tag and looks the Person up in this adapter's own personList.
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

public class PersonalityItemAdapter  extends RecyclerView.Adapter<PersonalityItemAdapter.PersonalityItemViewHolder> {
    private List<Person> personList;
    private Person personDetail;
    private Context context;
    /**
     * Takes the context first, the reverse of NotFoundPersonalityAdapter's argument order; the
     * context is used for preference reads and to start the detail activity.
     */
    public PersonalityItemAdapter(Context context, List<Person> personList) {
        this.personList=personList;
        this.context=context;
    }

    @NonNull
    @Override
    public PersonalityItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context= parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        View view= inflater.inflate(R.layout.layout_item_personality,parent,false);

        return new PersonalityItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PersonalityItemViewHolder holder, int position) {
        Person person= personList.get(position);
        holder.bindPersonalityItem(person);
    }

    @Override
    public int getItemCount() {
        return personList.size();
    }

    class PersonalityItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public PersonalityItemViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        public void onClick(View v) {
            if(v.getId()==R.id.item_more_btn){
                // The tag holds the person's id and is used as a list position; a tag of 2 opens
                // personList.get(2).
                personDetail = personList.get((int)v.getTag());

                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
                String lang = preferences.getString("lang", "en");
                Intent intent=new Intent(context, PersonalityDetailActivity.class);
                // "en" selects the English fields, "kk" the _kz fields, and any other stored value
                // the plain fields. The reference follows the description after a newline in every
                // branch.
                if(lang.equals("en")) {
                    intent.putExtra("NAME",personDetail.getName_en());
                    intent.putExtra("DESCRIPTION",personDetail.getDescription_en()+"\n"+personDetail.getRef());

                }
                else if(lang.equals("kk")){
                    intent.putExtra("NAME",personDetail.getName_kz());
                    intent.putExtra("DESCRIPTION",personDetail.getDescription_kz()+"\n"+personDetail.getRef());

                }else{
                    intent.putExtra("NAME",personDetail.getName());
                    intent.putExtra("DESCRIPTION",personDetail.getDescription()+"\n"+personDetail.getRef());
                }
                context.startActivity(intent);
            }
        }

        public void bindPersonalityItem(Person person) {
            TextView nameLabel= itemView.findViewById(R.id.item_name_label);
            Button button = itemView.findViewById(R.id.item_more_btn);

            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            // The preference is read on each bind, so rows pick up a new language when rebound;
            // with no saved value, English is used.
            String lang = preferences.getString("lang", "en");
            if(lang.equals("en")){
                nameLabel.setText(person.getName_en());

            }else if(lang.equals("kk")){
                nameLabel.setText(person.getName_kz());
            }else{
                nameLabel.setText(person.getName());
            }

            button.setOnClickListener(this);
            // Read back with an (int) cast in onClick, so this must be an Integer; the same button
            // listener then serves whichever person the holder was last bound to.
            button.setTag(person.getId());

        }
    }
}
