/*
 * Data holder for one comment: post id, a FromEntry sender, message text and creation time.
 */
package com.drabevex.GinAndGo.DataEntry;

import lombok.Data;

@Data
public class FBCommentEntry {

    private String post_id;

    private FromEntry from;

    private String message;

    private String created_time;

}
