/*
 * Renders notifications as custom_drop_down rows with a title and a start date. Dates go through a
 * SimpleDateFormat shared in AppUtils, created on first use, whose pattern is set again on every
 * bind to match the device language.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.welnetix.profesionalversion.R;
import net.welnetix.profesionalversion.model.Notification;

public final class NotificationDropDownAdapter extends ArrayAdapter<Notification> {

    private Context context;
    private int dropDownLayout = R.layout.custom_drop_down;

    public NotificationDropDownAdapter(Context context, List<Notification> alerts) {
        super(context, R.layout.custom_drop_down, alerts);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        DropDownViewHolder holder;

        if (convertView == null) {
            LayoutInflater vi = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            convertView = vi.inflate(dropDownLayout, parent, false);

            holder = new DropDownViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.txtTitle);
            holder.date = (TextView) convertView.findViewById(R.id.txtDate);

            convertView.setTag(holder);
        } else {
            holder = (DropDownViewHolder) convertView.getTag();
        }

        Notification item = getItem(position);
        holder.title.setText(item.getTitle());

        // getStartDate is taken as milliseconds since the epoch, as Date(long) expects.
        Date date = new Date(item.getStartDate());
        // Patrón de fecha según el idioma del dispositivo
        String pattern = Locale.getDefault().getLanguage().compareTo("es") == 0 ? "d 'de' MMMM" : "MMMM d";
        if (AppUtils.dateFormat == null) {
            // The no-argument constructor fixes the default locale at creation, so a later locale
            // change does not alter the month names this shared formatter produces.
            AppUtils.dateFormat = new SimpleDateFormat();
        }
        // Example: a start date on the 5th of a month gives "5 de " followed by the month name for
        // Spanish, and the month name followed by " 5" for any other language.
        AppUtils.dateFormat.applyPattern(pattern);
        holder.date.setText(AppUtils.dateFormat.format(date));

        return convertView;
    }
}
