/*
 * Form that either creates a new camera group or renames an existing one, chosen by the "mode"
 * extra. Mode 0 starts from a fresh CameraGroup, and mode 1, the default, loads the group whose id
 * arrives in "nid". OK copies the typed name into the group, adds or saves it, and returns to
 * ManageGroupAAO; Cancel only closes the form.
 */
package a.m.angel.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import unnamed.CameraGroup;

public class EditGroupAAO extends Activity
  implements View.OnClickListener
{
  /**
   * 0 means create and 1 means edit; the value is overwritten from the intent in onCreate.
   */
  private int mode = 1;
  private CameraGroup group = null;
  private EditText nameEdit = null;
  private Button okButton = null;
  private Button cancelButton = null;

  public void onClick(View v)
  {
    if (v == this.okButton)
    {
      this.group.name = this.nameEdit.getText().toString();
      // Other modes never reach here, because onCreate finishes the activity before wiring buttons
      // when no group was set.
      switch (this.mode)
      {
      case 0:
        CameraGroup.addGroup(this.group);
        break;
      case 1:
        this.group.saveGroup();
        break;
      }
      
      
      Intent intent = new Intent();
	  // CLEAR_TOP closes any activities stacked above an existing ManageGroupAAO, so the user
	  // lands back on it rather than on a new copy.
	  intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	  intent.setClass(EditGroupAAO.this, ManageGroupAAO.class);
	  startActivity(intent);      
      this.finish();
    }
    else if (v == this.cancelButton)
    {
      this.finish();
    }
  }

  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(this.getResources().getIdentifier("edit_group", "layout", this.getPackageName()));
    Intent intent = getIntent();
    this.mode = intent.getIntExtra("mode", 1);
    switch (this.mode)
    {
    case 0:
      this.group = new CameraGroup();
      this.setTitle(this.getString(this.getResources().getIdentifier("Create", "string", this.getPackageName()))
		  + " " + this.getString(this.getResources().getIdentifier("Group", "string", this.getPackageName())));
      break;
    case 1:
      this.group = CameraGroup.findGroup(intent.getIntExtra("nid", 1));
      if (this.group != null)
      {
        this.setTitle(this.getString(this.getResources().getIdentifier("Modify", "string", this.getPackageName()))
    		+ " " + this.getString(this.getResources().getIdentifier("Group", "string", this.getPackageName())));
      }
      break;
    }
    // An unknown nid, or a mode other than 0 or 1, leaves group null and closes the screen before
    // any view is wired.
    if (this.group == null)
    {
      this.finish();
      return;
    }
    this.nameEdit = ((EditText)findViewById(this.getResources().getIdentifier("nameValue", "id", this.getPackageName())));
    this.nameEdit.setText(this.group.name);
    this.okButton = ((Button)findViewById(this.getResources().getIdentifier("okButton", "id", this.getPackageName())));
    this.okButton.setOnClickListener(this);
    this.cancelButton = ((Button)findViewById(this.getResources().getIdentifier("cancelButton", "id", this.getPackageName())));
    this.cancelButton.setOnClickListener(this);
  }
}
