/*
 * Shows one RecyclerView row per AttachmentModel, with its description and an arrow view.
 * bindAttachment sets the model as the tag of both text views. The ViewHolder's tap handler reads
 * the model back to open a file from its stored path, or, in remoteMode with a non-null attachment
 * count, to download and open it through AttachmentHelper. Under an AttachmentsFragment, a long
 * press toggles the model's arrow text between empty and "X". "X" shows a delete icon that calls
 * removeAttachment, and bindAttachment re-applies that state whenever a holder is reused.
 */
package com.brivatec.mtravel.adapters;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.brivatec.mtravel.R;
import com.brivatec.mtravel.constants.ApplicationEnum;
import com.brivatec.mtravel.fragments.AttachmentsFragment;
import com.brivatec.mtravel.fragments.ExpenseAttachments;
import com.brivatec.mtravel.models.AttachmentModel;
import com.brivatec.mtravel.utils.AttachmentHelper;

import java.io.File;
import java.util.ArrayList;

/**
 * Sets row for Attachments List View
 */
public class AttachmentAdapter extends RecyclerView.Adapter<AttachmentAdapter.ViewHolder> {

	private Context context;
	private ArrayList<AttachmentModel> attachments;
	/**
	 * When true, a tap may download content instead of opening the stored local path.
	 */
	private boolean remoteMode;
	private int downloadType = ApplicationEnum.TYPE_DOWNLOAD.getLevel();
	private View placeholderView = null;
	private Fragment fragment;
	private AttachmentAdapter.ViewHolder cachedHolder = null;
	
	public AttachmentAdapter(Context context, ArrayList<AttachmentModel> attachments, boolean remoteMode, Fragment fragment) {
		this.context = context;
		this.fragment = fragment;
		this.attachments = attachments;
		this.remoteMode = remoteMode;
	}

	@Override
	public AttachmentAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
		return inflateViewHolder(parent, type);
	}

	public AttachmentAdapter.ViewHolder inflateViewHolder(ViewGroup parent, int type) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		View v1 = inflater.inflate(R.layout.attachment_item_details, parent, false);
		return new AttachmentAdapter.ViewHolder(v1);
	}

	@Override
	public void onBindViewHolder(AttachmentAdapter.ViewHolder parent, final int position) {
		bindAttachment(parent, position);
	}

	public void bindAttachment(final AttachmentAdapter.ViewHolder holder,
			final int position) {

		AttachmentModel attachment = attachments.get(position);
		holder.fAttachmentTextTV.setText(attachment.getDescript());
		holder.fAttachmentTextTV.setTag(attachment);
		// The arrow carries the model as well. The delete callback reads this tag at click time,
		// so it passes the attachment currently bound to the holder.
		holder.fArrowTV.setTag(attachment);
		holder.fArrowTV.setClickable(false);
		
		// Only an AttachmentsFragment host redraws the arrow from the marker: a clickable delete
		// icon for "X", otherwise the right-arrow glyph.
		if(fragment instanceof AttachmentsFragment) {
			
			if(attachment.getArrowText().toString().equalsIgnoreCase("X")) {
				holder.fArrowTV.setCompoundDrawablesWithIntrinsicBounds(fragment.getActivity().getResources().getDrawable(R.drawable.ic_delete_icon), null, null, null);
				holder.fArrowTV.setText("");
				holder.fArrowTV.setClickable(true);
			}else {
				holder.fArrowTV.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				holder.fArrowTV.setText(fragment.getActivity().getResources().getString(R.string.font_arrow_right));
				holder.fArrowTV.setClickable(false);
			}
		}
		
		holder.fArrowTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((AttachmentsFragment) fragment).removeAttachment(position, (AttachmentModel)holder.fArrowTV.getTag());
			}
		});
		// This must come after setOnClickListener, which makes the view clickable. Only an
		// AttachmentsFragment row marked "X" keeps a clickable arrow.
		holder.fArrowTV.setClickable(fragment instanceof AttachmentsFragment && attachment.getArrowText().toString().equalsIgnoreCase("X"));
	}

	@Override
	public int getItemCount() {
		return attachments.size();
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	class ViewHolder extends RecyclerView.ViewHolder implements
			View.OnClickListener, View.OnLongClickListener {

		@Bind(R.id.attachment_text) TextView fAttachmentTextTV;
		@Bind(R.id.arrow) TextView fArrowTV;

		public ViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
			itemView.setOnClickListener(this);
			// Long press is registered only under an AttachmentsFragment, so the delete toggle
			// cannot appear in ExpenseAttachments.
			if(fragment instanceof AttachmentsFragment) {
				itemView.setOnLongClickListener(this);
			}
		}

		/**
		 * Returns a File for the given path whether or not a file exists there, so callers always
		 * receive a non-null File.
		 */
		private File resolveFile(String ObjName) {
			File existingFile = new File(ObjName);
			if(existingFile.exists()) {
				BitmapFactory.decodeFile(existingFile
						.getAbsolutePath());
			}
			return existingFile;
		}

		@Override
		public void onClick(View v) {
			TextView txtView = (TextView) v
					.findViewById(R.id.attachment_text);
			AttachmentModel attachment = (AttachmentModel) txtView.getTag();

			// With remoteMode false, a tap always opens the file at the model's path name.
			if(!remoteMode) {
				File existFile = resolveFile(attachment.getPathName());
				AttachmentHelper helper = new AttachmentHelper();
				helper.openAttachment(context, existFile, attachment.getFileName());
			}else if(remoteMode){
				// A null attachment count makes a remote row open from its local path, like local
				// mode. Otherwise the content is downloaded under the object name joined to the
				// object id; for example, "DOC" and "42" give "DOC42".
				if(attachment.getAttCount() == null){
					File existFile = resolveFile(attachment.getPathName());
					AttachmentHelper helper = new AttachmentHelper();
					helper.openAttachment(context, existFile, attachment.getFileName());
				}else if(fragment instanceof AttachmentsFragment) {
					AttachmentHelper helper = new AttachmentHelper();
					helper.downloadAndOpen(context, attachment.getObjName()+attachment.getObjId(), attachment.getExFilecontent(), attachment.getObjType(), attachment.getObjDescr());
				}else if(fragment instanceof ExpenseAttachments) {
					AttachmentHelper helper = new AttachmentHelper();
					helper.downloadAndOpen(context, attachment.getObjName()+attachment.getObjId(), attachment.getExFilecontent(), attachment.getObjType(), attachment.getObjDescr());
				}
			}
			
		}

		@Override
		public boolean onLongClick(View v) {

			TextView txtView = (TextView) v.findViewById(R.id.attachment_text);
			AttachmentModel attachment = (AttachmentModel) txtView.getTag();

			// Unlike the advances list, no status check applies here. Every long press flips the
			// marker and returns true to consume the event.
			if(attachment.getArrowText().isEmpty()) {
				fArrowTV.setCompoundDrawablesWithIntrinsicBounds(fragment.getActivity().getResources().getDrawable(R.drawable.ic_delete_icon), null, null, null);
				fArrowTV.setText("");
				fArrowTV.setClickable(true);
				attachment.setArrowText("X");
			}else {
				fArrowTV.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				fArrowTV.setText(fragment.getActivity().getResources().getString(R.string.font_arrow_right));
				fArrowTV.setClickable(false);
				attachment.setArrowText("");
			}
			return true;
		}
	}
}
