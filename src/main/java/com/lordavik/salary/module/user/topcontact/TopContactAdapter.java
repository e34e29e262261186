/*
 * Backs the contacts management list by turning server contact groups into one row per contact. It
 * records where each initial-letter section starts, and shows each row with its letter and a
 * masked certificate number. Tapping a row opens TopContactsEditAct with that contact and the
 * other rows' certificate numbers. A first row whose selfStatus is 1 only shows a toast instead.
 * setContacts appends, so callers clear first, and the two certificate-number getters share one
 * buffer list.
 */
package com.lordavik.salary.module.user.topcontact;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lordavik.salary.R;
import com.lordavik.salary.bean.TopContact;
import com.lordavik.salary.bean.TopContactInfo;
import com.lordavik.salary.request.RequestHelper;
import com.lordavik.salary.util.CustomToast;
import com.lordavik.salary.view.IconFontView;
import com.lordavik.salary.view.LabelValue;
import com.lordavik.salary.view.TagClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TopContactAdapter extends BaseAdapter {

    private Context context;

    private ContactErrorListener listener;

    public interface ContactErrorListener {
        void onError(LabelValue value);
    }

    public void setListener(ContactErrorListener listener) {
        this.listener = listener;
    }

    private LayoutInflater inflater;
    private List<TopContactInfo> contacts;
    private HashMap<String, Integer> letterIndex;
    private List<String> letters;

    /**
     * Each call to getOtherCardNos or getCardNos clears this same list, refills it and returns it,
     * so an earlier result changes on the next call.
     */
    private ArrayList<String> cardNos;
    private RequestHelper request;


    public TopContactAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        if (contacts == null) {
            contacts = new ArrayList<TopContactInfo>();
        }
        cardNos = new ArrayList<String>();
        contacts.clear();
    }

    /**
     * Appends one row per contact, and only each group's first row gets the group's letter. For
     * group A with two contacts and group B with one, it adds three rows, with letters on rows 0
     * and 2.
     */
    public void setContacts(List<TopContact> contactList) {
        for (int j = 0; j < contactList.size(); j++) {
            TopContact info = contactList.get(j);
            if (info.getInsuranceContactDTOs().size() > 0) {
                for (int i = 0; i < info.getInsuranceContactDTOs().size(); i++) {
                    TopContactInfo topContactInfo = new TopContactInfo();
                    // 每组首项携带首字母
                    if (i == 0) {
                        topContactInfo.setInitLetter(info.getInitLetter());
                    }
                    topContactInfo.setId(info.getInsuranceContactDTOs().get(i).getId());
                    topContactInfo.setName(info.getInsuranceContactDTOs().get(i).getName());
                    topContactInfo.setCertNo(info.getInsuranceContactDTOs().get(i).getCertNo());
                    topContactInfo.setPhone(info.getInsuranceContactDTOs().get(i).getPhone());
                    topContactInfo.setRelationship(info.getInsuranceContactDTOs().get(i).getRelationship());
                    topContactInfo.setSelfStatus(info.getInsuranceContactDTOs().get(i).getSelfStatus());
                    topContactInfo.setRelationShipStatus(info.getInsuranceContactDTOs().get(i).getRelationShipStatus());
                    topContactInfo.setAge(info.getInsuranceContactDTOs().get(i).getAge());
                    contacts.add(topContactInfo);
                }
            }
        }

        // The index covers the whole list, not just the rows added now; a repeated letter maps to
        // its last row and appears twice in letters.
        int count = contacts.size();
        letterIndex = new HashMap<String, Integer>();
        letters = new ArrayList<String>();
        for (int i = 0; i < count; i++) {
            if (!TextUtils.isEmpty(contacts.get(i).getInitLetter())) {
                String letter = contacts.get(i).getInitLetter();
                letterIndex.put(letter, i);
                letters.add(letter);
            }
        }

        notifyDataSetChanged();
    }

    public List<TopContactInfo> getContacts() {
        return contacts;
    }

    /**
     * Does not notify the list view or reset the letter index. Callers follow it with setContacts
     * or with the empty-state panel.
     */
    public void clearContacts() {
        contacts.clear();
    }

    public List<String> getLetters() {
        return letters;
    }

    /**
     * -1 means the letter has no section, or setContacts has not run yet.
     */
    public int getLetterPosition(String s) {
        Integer position = letterIndex == null ? null : letterIndex.get(s);
        if (position == null) {
            return -1;
        } else {
            return position;
        }
    }

    @Override
    public int getCount() {
        return contacts == null ? 0 : contacts.size();
    }

    public TopContactInfo getInfo(int position) {
        return contacts == null ? null : contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return getInfo(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final TopContactHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listitem_topcontacts, parent, false);

            holder = new TopContactHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.mobileView = (TextView) convertView.findViewById(R.id.tv_mobile);
            holder.letterView = (TextView) convertView.findViewById(R.id.tv_letter);
            holder.lineView = convertView.findViewById(R.id.v_line);
            holder.arrowView = (IconFontView) convertView.findViewById(R.id.ifv_right);

            // Attached only when a row is inflated. The handler gets the current position from the
            // position tag, which is rewritten on each bind below.
            convertView.setOnClickListener(new TagClickListener(convertView, R.id
                    .id_adapter_item_position) {
                @Override
                public void onTaggedClick(View v, int... positions) {
                    // 首项为本人时不可编辑
                    if (positions[0] == 0) {
                        // The selfStatus check applies to the first row only; every later row
                        // opens the editor.
                        if (contacts.get(positions[0]).getSelfStatus() == 1) {
                            showMessage("当前用户不可编辑");
                        } else {
                            Intent intent = new Intent(context, TopContactsEditAct.class);
                            // The editor gets the other rows' upper-cased numbers, with this
                            // contact's own left out. Passing the contact through putExtra
                            // requires TopContactInfo to be Serializable or Parcelable.
                            intent.putStringArrayListExtra("topcontact_cardnos", getOtherCardNos
                                    (contacts.get(positions[0])));
                            intent.putExtra("topcontact_info", contacts.get(positions[0]));
                            context.startActivity(intent);
                        }
                    } else {
                        Intent intent = new Intent(context, TopContactsEditAct.class);
                        intent.putStringArrayListExtra("topcontact_cardnos", getOtherCardNos
                                (contacts.get(positions[0])));
                        intent.putExtra("topcontact_info", contacts.get(positions[0]));
                        context.startActivity(intent);
                    }

                }
            });

            convertView.setTag(holder);
        } else {
            holder = (TopContactHolder) convertView.getTag();
        }
        // Rewritten on every bind, new or recycled, so a click reports the row now on screen.
        convertView.setTag(R.id.id_adapter_item_position, position);

        TopContactInfo info = contacts.get(position);
        holder.nameView.setText(info.getName());
        if (!TextUtils.isEmpty(info.getInitLetter())) {
            holder.letterView.setVisibility(View.VISIBLE);
            // One-character letters are case-swapped, so "b" shows as "B"; longer labels are shown
            // as they are.
            if (info.getInitLetter().length() == 1) {
                holder.letterView.setText(toggleCase(info.getInitLetter()));
            } else {
                holder.letterView.setText(info.getInitLetter());
            }

        } else {
            holder.letterView.setVisibility(View.GONE);
        }

        // Changes the stored contact, not only the displayed text, so the mask pattern only has to
        // accept uppercase X.
        if (info.getCertNo().contains("x")) {
            info.setCertNo(info.getCertNo().replace("x", "X"));
        }
        // 证件号中间位以 * 遮蔽
        String maskedCertNo = info.getCertNo().replaceAll("(?<=[\\d]{3})\\d(?=([\\d]|([0-9]|X)){3})", "*");
        // Digits with three digits before them and three digits or X after them are masked,
        // keeping the first and last three characters. So 123456789012345678 becomes
        // 123************678, and a six-character number is not masked.
        holder.mobileView.setText(maskedCertNo);

        // Both branches set the visibility because rows are recycled. The first row never shows
        // the edit arrow, whatever its selfStatus.
        if (position == 0) {
            holder.arrowView.setVisibility(View.INVISIBLE);
        } else {
            holder.arrowView.setVisibility(View.VISIBLE);
        }

        return convertView;
    }


    /***
     * 反转大小写
     */
    public String toggleCase(String cs) {
        // Swaps the case of each character and drops any character without case, so "a1" gives
        // "A"; null gives an empty string.
        StringBuffer sb = new StringBuffer();
        char c;
        if (cs != null) {

            for (int i = 0; i < cs.length(); i++) {
                c = cs.charAt(i);
                if (Character.isUpperCase(c)) {
                    sb.append(Character.toLowerCase(c));
                } else if (Character.isLowerCase(c)) {
                    sb.append(Character.toUpperCase(c));
                }
            }
        }
        return sb.toString();
    }


    /**
     * A null info gives an empty list. Rows whose number matches info's, ignoring case, are left
     * out, and info's own row is one of them.
     */
    public ArrayList<String> getOtherCardNos(TopContactInfo info) {
        cardNos.clear();
        for (int i = 0; i < contacts.size(); i++) {
            if (info != null && !info.getCertNo().toUpperCase().equals(contacts.get(i).getCertNo().toUpperCase())) {
                cardNos.add(contacts.get(i).getCertNo().toUpperCase());
            }
        }
        return cardNos;
    }

    /**
     * Every row's number, upper-cased, in row order; this is the list sent when adding a new
     * contact, so no row is left out.
     */
    public ArrayList<String> getCardNos() {
        cardNos.clear();
        for (int i = 0; i < contacts.size(); i++) {
            cardNos.add(contacts.get(i).getCertNo().toUpperCase());
        }
        return cardNos;
    }

    /**
     * Kept in each row's tag so recycled rows skip the view lookups.
     */
    public static class TopContactHolder {
        TextView nameView;
        TextView mobileView;
        TextView letterView;
        View lineView;
        IconFontView arrowView;
    }

    /**
     * Shows a short custom toast using the adapter's context.
     */
    public void showMessage(String message) {
        CustomToast.showShortCustomToast(context,message);
    }

}
