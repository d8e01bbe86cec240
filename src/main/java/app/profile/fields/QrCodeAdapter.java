/*
 * Lists ticket records, each row showing the holder's name, the ticket form name and the order
 * number, and opens the QR screen for the tapped ticket. The whole record is serialized with Gson
 * into the "qrcode" extra, next to the already-formatted name, ticket and order number.
 */
package app.profile.fields;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.torritra.activity.QrCodeActivity;
import com.torritra.maicci.R;
import com.torritra.reponsemodels.QrCode;

import java.util.List;

/**
 * The user's tickets when there is more than one (QrCodeFragment): name, ticket and order number
 * of each. A tap opens the ticket's QR code (QrCodeActivity) with the ticket as JSON.
 */
public class QrCodeAdapter extends RecyclerView.Adapter<QrCodeAdapter.TicketHolder> {
    private final Activity activity;
    private final Context context;
    private final List<QrCode> tickets;

    public QrCodeAdapter(Activity activity, Context context, List<QrCode> tickets) {
        this.activity = activity;
        this.context = context;
        this.tickets = tickets;
    }

    static class TicketHolder extends RecyclerView.ViewHolder {
        final TextView name, ticket, orderNumber;

        TicketHolder(View view) {
            super(view);
            name = view.findViewById(R.id.tvName);
            ticket = view.findViewById(R.id.tvTicket);
            orderNumber = view.findViewById(R.id.tvOrderNumber);
        }
    }

    @Override
    public TicketHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TicketHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_qr_code, parent, false));
    }

    @Override
    public void onBindViewHolder(TicketHolder holder, int position) {
        final QrCode qrCode = tickets.get(position);
        // Null name parts become "", and trim removes the space left when one part is missing. A
        // fully blank name hides the view.
        final String name = (text(qrCode.getFirstName()) + " " + text(qrCode.getLastName())).trim();
        holder.name.setText(name);
        holder.name.setVisibility(name.isEmpty() ? View.GONE : View.VISIBLE);
        holder.ticket.setText(text(qrCode.getTicketFormName()));
        // An empty order number leaves the line blank instead of showing the order label followed
        // by "#" and nothing.
        holder.orderNumber.setText(text(qrCode.getOrderNo()).isEmpty() ? ""
                : context.getResources().getString(R.string.order) + " #" + qrCode.getOrderNo());
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(activity, QrCodeActivity.class);
            // The record is serialized at tap time from the bound object, so the JSON holds the
            // object's fields as they are at that moment.
            intent.putExtra("qrcode", new Gson().toJson(qrCode));
            intent.putExtra("userName", name);
            intent.putExtra("ticket", text(qrCode.getTicketFormName()));
            intent.putExtra("orderNumber", text(qrCode.getOrderNo()));
            activity.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return tickets.size();
    }

    /**
     * Maps null to "" so the binding code can concatenate and test isEmpty safely.
     */
    private static String text(String value) {
        return value == null ? "" : value;
    }
}
