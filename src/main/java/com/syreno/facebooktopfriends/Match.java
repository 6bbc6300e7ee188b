/*
 * Holds one recorded pick between two friends made by a user: the two candidates, the winner, the
 * match type id, a sent flag and an optional save timestamp. asJSONObject turns it into the key
 * set used for upload.
 */
package com.syreno.facebooktopfriends;

import org.json.JSONException;
import org.json.JSONObject;

public class Match {
    private String fb_id, friend1_id, friend2_id,id_winner;
    private int id_match;
    /**
     * Integer flag. The first constructor always starts it at 0; the second takes it from the
     * caller.
     */
    private int sent;
    private String SaveDateTime;

    public Match(String fb_id, String friend1_id, String friend2_id, String id_winner, int id_match, String saveDateTime) {
        this.setFb_id(fb_id);
        this.setFriend1_id(friend1_id);
        this.setFriend2_id(friend2_id);
        this.setId_winner(id_winner);
        this.setId_match(id_match);
        this.setSaveDateTime(saveDateTime);
        this.setSent(0);
    }

    /**
     * Unlike the first constructor this one never sets SaveDateTime, so it stays null until
     * setSaveDateTime is called.
     */
    public Match(String fb_id, String friend1_id,String friend2_id, String id_winner,int id_match,int sent) {
        this.setFb_id(fb_id);
        this.setFriend1_id(friend1_id);
        this.setFriend2_id(friend2_id);
        this.setId_winner(id_winner);
        this.setId_match(id_match);
        this.setSent(sent);
    }

    public void setFb_id(String fb_id) {
        this.fb_id = fb_id;
    }

    public String getFb_id() {
        return this.fb_id;
    }

    public void setFriend1_id(String friend1_id) {
        this.friend1_id = friend1_id;
    }

    public String getFriend1_id() {
        return this.friend1_id;
    }

    public void setFriend2_id(String friend2_id) {
        this.friend2_id = friend2_id;
    }

    public String getFriend2_id() {
        return this.friend2_id;
    }

    public void setId_winner(String id_winner) {
        this.id_winner = id_winner;
    }

    public String getId_winner() {
        return this.id_winner;
    }

    public void setId_match(int id_match) {
        this.id_match = id_match;
    }

    public int getId_match() {
        return this.id_match;
    }

    public void setSent(int sent) {
        this.sent = sent;
    }

    public void setSaveDateTime(String save){
        SaveDateTime = save;
    }

    public int getSent() {
        return this.sent;
    }

    public String getSaveDateTime(){
        return SaveDateTime;
    }

    /**
     * The match type goes out under the key "id_match_type" and the sent flag is not included.
     * With org.json, putting a null value removes the key, so a null timestamp leaves
     * save_datetime out.
     */
    public JSONObject asJSONObject(){
        JSONObject json = new JSONObject();
        try {
            json.put("id_match_type", this.getId_match());
            json.put("fb_id", this.getFb_id());
            json.put("fb_friend1_id",this.getFriend1_id());
            json.put("fb_friend2_id",this.getFriend2_id());
            json.put("fb_winner_id", this.getId_winner());
            json.put("save_datetime",this.getSaveDateTime());
        } catch (JSONException e) {
            e.printStackTrace();
            // On a JSONException the caller gets null rather than a partly filled object.
            json=null;
        }
        return json;
    }
}
