/*
 * Shares text through the platform chooser, tailoring one ACTION_SEND intent per installed
 * handler. share() queries handlers for text/plain, sets the type and extras per package, drops a
 * fixed set of excluded packages and starts the chooser. hasShareTarget() applies the same
 * exclusions to tell whether any handler remains.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Parcelable;

import com.ixredex.game.backgammon.samsung.paid.R;

import java.util.ArrayList;
import java.util.List;

public final class ShareHelper {

	public Activity activity;
	
	public ShareHelper(Activity activity) {
		this.activity = activity;
	}
	
	/**
	 * Generate a list to resolve targets, and create a chooser if there is any target
	 */
	public final void share(final String subject, final String message, final String messageCircles) {
    	List<Intent> shareTargets = new ArrayList<Intent>();
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
    	sendIntent.setType("text/plain");     		
    	List<ResolveInfo> list = activity.getPackageManager().queryIntentActivities(sendIntent, 0);

    	// An empty result skips everything below, so nothing is shown to the user.
    	if (!list.isEmpty()) {
    		for (ResolveInfo info : list) {
    			String packageName = info.activityInfo.packageName;
    			Intent targetedShareIntent = new Intent(Intent.ACTION_SEND);

    			 // The first matched package gets the subject and message only; the other branches
    			 // put messageCircles on a line above message.
    			 if (packageName.equals("com.facebook.katana") ) { 
    			    	targetedShareIntent.setType("text/plain");			    	
 					targetedShareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
 				    targetedShareIntent.putExtra(Intent.EXTRA_TEXT, message);	 				    
    		    }	else  if (packageName.equals("com.google.android.apps.plus") ) { 
    			    	targetedShareIntent.setType("text/plain");			    	
 					targetedShareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
 				    targetedShareIntent.putExtra(Intent.EXTRA_TEXT, messageCircles + "\n" + message);	 				    
    		    } else if (packageName.equals("com.android.mms")) {
			    	targetedShareIntent.setType("text/plain");			    	
 					targetedShareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
 				    targetedShareIntent.putExtra(Intent.EXTRA_TEXT, messageCircles + "\n" + message);
    		    }  else if (packageName.equals("com.twitter.android")) {
    		    	// This branch sends image/png with an android.resource URI to a bundled
    		    	// drawable as the stream, alongside the text.
    		    	targetedShareIntent.setType("image/png");    		   
 					targetedShareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
 					targetedShareIntent.putExtra(Intent.EXTRA_TEXT, messageCircles + "\n" + message);
 					Uri uri = Uri.parse("android.resource://" + activity.getPackageName() + "/" + R.drawable.twitter3);
 				 	targetedShareIntent.putExtra(Intent.EXTRA_STREAM, uri);
     		  } else {
			    	//text/plain
			    	targetedShareIntent.setType("text/plain");
			 	   	targetedShareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
			 	   	targetedShareIntent.putExtra(Intent.EXTRA_TEXT, messageCircles + "\n" + message );
 				}
 				
    			
    			// Excluded packages still get an intent built but are never added to the targets;
    			// hasShareTarget uses the same list.
    			if (!(packageName.equals("xcxin.filexpert")  			
	    				|| packageName.equals("com.sina.weibo")  
	    				|| packageName.equals("com.sina.news")
	    						)) {    				
	    			targetedShareIntent.setPackage(packageName);
	    			shareTargets.add( targetedShareIntent);
	    		}
    		}
    	try {
    		// The first target becomes the chooser's main intent and the rest are offered through
    		// EXTRA_INITIAL_INTENTS. If every handler was excluded, remove(0) throws and the catch
    		// shows an error dialog.
    		Intent chooserIntent = Intent.createChooser(shareTargets.remove(0), activity.getString(R.string.lib_share));
    		chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, shareTargets.toArray(new Parcelable[] {}));
    		activity.startActivityForResult(chooserIntent, 1);
    	} catch (Exception e) {
			// Any failure, including having no target, ends in a simple dialog whose OK button
			// just dismisses it.
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    		builder.setMessage(R.string.lib_something_went_wrong_while_trying_to_share);
    		builder.setPositiveButton(android.R.string.ok, new DismissListener());
    		builder.show();
		}
    	}
    }
	
	/**
	 * Check if there is any target
	 */
	public final boolean hasShareTarget() {
    	Intent sendIntent = new Intent(Intent.ACTION_SEND);
    	sendIntent.setType("text/plain");
    	List<ResolveInfo> list = activity.getPackageManager().queryIntentActivities(sendIntent, 0);
    	// Returns true at the first handler not in the exclusion list; an empty list, or one with
    	// only excluded handlers, gives false.
    	for (ResolveInfo info : list) {
    		String packageName = info.activityInfo.packageName;    			
			if (!("xcxin.filexpert".equals(packageName)
    				|| "com.sina.weibo".equals(packageName)
    				|| "com.sina.news".equals(packageName)
    				)) {
				return true;
			}
    	}
    	return false;
    }
}
