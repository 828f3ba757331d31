package com.Galvinor.beacon.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CalendarContract;

import com.Galvinor.R;
import com.Galvinor.activities.base.BaseMenuActivity;
import com.Galvinor.beacon.fragments.OpenHtmlFragment;
import com.Galvinor.beacon.fragments.OpenVideoFragment;
import com.Galvinor.beacon.objects.BeaconScheduleActionParam;
import com.Galvinor.utils.Config;

import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * sample d'activité de gestion des notification provenant des beacons
 */
public class BeaconNotificationReceiverActivity extends BaseMenuActivity {

    private int actionId;
    private BeaconScheduleActionParam beaconScheduleActionParam = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_base);

        invalidateOptionsMenu();

        // appel du résultat retour notification beacon
        Intent intent = getIntent();
        if (intent != null) {
            // Both extra keys must match the ones BeaconService.runAction writes.
            actionId = intent.getExtras().getInt("actionId");
            beaconScheduleActionParam = (BeaconScheduleActionParam) getIntent().getSerializableExtra("BeaconScheduleActionParam");
        }

        // Without an action parameter there is nothing to act on, so the activity closes at once.
        if (beaconScheduleActionParam != null) {
            // log du type de l'action
            Config.log("actionId : "+actionId);

            switch (actionId) { // les actions possibles après click notification

                // Nothing to display, so the activity just closes.
                case 1:
                    finish();
                    break;

                // This case and case 4 add a fragment into R.id.container and do not call finish,
                // since the activity has to stay open to host it. A recreated activity gets its
                // fragment back from the saved state, so it is added only the first time.
                case 2:
                    // ouverture de la pop up html (merci de voir la classe des pop up html)
                    if (savedInstanceState == null) getSupportFragmentManager().beginTransaction()
                            .add(R.id.container, OpenHtmlFragment.newInstance(beaconScheduleActionParam.getAction_param_html())).commit();
                    break;

                case 3:
                    // ouverture du site web
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(beaconScheduleActionParam.getAction_param_url()));
                    startActivity(i);
                    finish();
                    break;

                case 4:
                    // ouverture de la pop up vidéo (merci de voir la classe des pop up vidéo)
                    if (savedInstanceState == null) getSupportFragmentManager().beginTransaction()
                            .add(R.id.container, OpenVideoFragment.newInstance("", "", beaconScheduleActionParam.getAction_param_video())).commit();
                    break;

                case 5:
                    // ajout d'un événement au calendrier
                    Intent intent_calendar = new Intent(Intent.ACTION_INSERT);
                    intent_calendar.setType("vnd.android.cursor.item/event");
                    intent_calendar.putExtra(CalendarContract.Events.TITLE, beaconScheduleActionParam.getAction_param_title());
                    intent_calendar.putExtra(CalendarContract.Events.EVENT_LOCATION, beaconScheduleActionParam.getAction_param_location());
                    intent_calendar.putExtra(CalendarContract.Events.DESCRIPTION, beaconScheduleActionParam.getAction_param_content());
                    intent_calendar.putExtra(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());

                    // Both dates must hold at least 16 characters in the form yyyy-MM-dd, one
                    // separator, then HH:mm. Characters 0-9 give the date and 11-15 the time. When
                    // either date is null or shorter, no calendar screen opens, but the activity
                    // still finishes.
                    if (beaconScheduleActionParam.getAction_param_date_start() != null && beaconScheduleActionParam.getAction_param_date_end() != null
                            && beaconScheduleActionParam.getAction_param_date_start().length() >= 16 && beaconScheduleActionParam.getAction_param_date_end().length() >= 16) {
                        String d_start[] = beaconScheduleActionParam.getAction_param_date_start().substring(0,10).split("-");
                        String t_start[] = beaconScheduleActionParam.getAction_param_date_start().substring(11,16).split(":");
                        // GregorianCalendar months count from zero, so a month field of 05 becomes
                        // 4. Hours and minutes are read in the default time zone, the same one
                        // sent as EVENT_TIMEZONE.
                        intent_calendar.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, new GregorianCalendar(Integer.parseInt(d_start[0]), Integer.parseInt(d_start[1])-1, Integer.parseInt(d_start[2]), Integer.parseInt(t_start[0]), Integer.parseInt(t_start[1])).getTimeInMillis());
                        String d_end[] = beaconScheduleActionParam.getAction_param_date_end().substring(0,10).split("-");
                        String t_end[] = beaconScheduleActionParam.getAction_param_date_end().substring(11,16).split(":");
                        intent_calendar.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, new GregorianCalendar(Integer.parseInt(d_end[0]), Integer.parseInt(d_end[1])-1, Integer.parseInt(d_end[2]), Integer.parseInt(t_end[0]), Integer.parseInt(t_end[1])).getTimeInMillis());
                        startActivity(intent_calendar);
                    }

                    finish();
                    break;

                case 6:
                    // ouverture du client sms
                    Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"+beaconScheduleActionParam.getAction_param_phone()));
                    sendIntent.putExtra("sms_body", beaconScheduleActionParam.getAction_param_text());
                    startActivity(sendIntent);

                    finish();
                    break;

                case 7:
                    // appel téléphonique
                    Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + beaconScheduleActionParam.getAction_param_phone()));
                    startActivity(callIntent);

                    finish();
                    break;

                case 8:
                    // ouverture du fichier pdf
                    Intent pdfIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(beaconScheduleActionParam.getAction_param_pdf()));
                    startActivity(pdfIntent);

                    finish();
                    break;
            }
        } else finish();
    }

    @Override
    protected boolean showMenu() {
        return false;
    }

    @Override
    protected boolean hasMenu() {
        return false;
    }

}
