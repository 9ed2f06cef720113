package edu.berkeley.cs160.enricot.fsm;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class DrawingActivity extends Activity {

	// the drawing, at the size of a watch card image
	private Bitmap drawing = Bitmap.createBitmap(250, 288, Bitmap.Config.ARGB_8888);
	private Canvas canvas = new Canvas(drawing);
	private Paint paint = new Paint();
	private float lastX, lastY;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_drawing);
		// show the command of the figure whose card was opened
		((TextView) findViewById(R.id.command)).setText(getIntent().getStringExtra("command"));

		drawing.eraseColor(Color.WHITE);
		paint.setColor(Color.BLACK);
		paint.setStrokeWidth(6);
		ImageView canvasView = (ImageView) findViewById(R.id.canvas);
		canvasView.setScaleType(ImageView.ScaleType.FIT_XY);
		canvasView.setImageBitmap(drawing);
		canvasView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// touch points are scaled from the view to the drawing
				float x = event.getX() * drawing.getWidth() / v.getWidth();
				float y = event.getY() * drawing.getHeight() / v.getHeight();
				if (event.getAction() == MotionEvent.ACTION_MOVE)
					canvas.drawLine(lastX, lastY, x, y, paint);
				lastX = x;
				lastY = y;
				v.invalidate();
				return true;
			}
		});

		findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
	}

	/**
	 * Saves the drawing to a file in the app's storage and hands its path back to
	 * StartingActivity, which uploads it.
	 */
	private void submit() {
		File file = new File(getFilesDir(), "drawing" + System.currentTimeMillis() + ".png");
		try {
			FileOutputStream out = new FileOutputStream(file);
			drawing.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		Intent intent = new Intent(this, StartingActivity.class);
		intent.putExtra("state", "submitted");
		intent.putExtra("imgPath", file.getAbsolutePath());
		this.startActivity(intent);
		this.finish();
	}
}
