/*
 * Abstract ScrollView that splits the commitment text into one handwriting cell per character,
 * laid out in rows of columnCount, and draws grid lines, per-cell delete icons and the characters
 * behind the cells. The constructor scales sizes to the screen, fits the column count to the
 * layout width, then either rebuilds the CellLayout or reuses the one cached in ConfigManager, and
 * creates one SignatureView2 per cell in the same index order. Cell models and cell views share
 * indexes. The posted hint and scroll tasks read pendingIndex, cellWidth and cellHeight from this
 * view when they run. createSignatureBitmap scales each cell's drawing and tiles the results into
 * one bitmap.
 */
package cn.org.bjca.anysign.android.api.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import cn.org.bjca.anysign.android.api.config.ConfigManager;
import cn.org.bjca.anysign.android.api.core.UI.Interface.SignModes;
import cn.org.bjca.anysign.android.api.core.UI.Interface.SignViewActions;
import cn.org.bjca.anysign.android.api.core.UI.Interface.SignatureApi;
import cn.org.bjca.anysign.android.api.core.UI.SignatureView2;
import cn.org.bjca.anysign.android.api.core.domain.AnySignBuild;
import cn.org.bjca.anysign.android.api.core.domain.SignDialogAttribute;
import cn.org.bjca.anysign.android.api.core.timer.RepeatingTimer;

import com.fenvavia.xinshoushu.utils.EncryptEngine;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Hosts the cell views inside a single vertical LinearLayout child; touches are left to the cells,
 * so scrolling happens only through the scroll methods.
 */
public abstract class SignGridView extends ScrollView implements
		SignViewActions, SignatureApi {
	/**
	 * Model for one character cell: its character, the top-left point of its delete icon, whether
	 * it is signed and recognized, and whether its delete icon is shown pressed.
	 */
	public static class SignCell {
		public enum CellState {
			normal, pressed
		}

		private boolean signed;
		private boolean recognized;
		private CellState state;
		private String character;
		private Point position;

		/**
		 * Leaves every field at its default: state is null, so getImage returns the pressed icon,
		 * and getPosition is null until set.
		 */
		public SignCell() {
		}

		/**
		 * New cells start unsigned but recognized, so isAllRecognized only fails on cells later
		 * marked unrecognized.
		 */
		public SignCell(String character, Point position) {
			signed = false;
			recognized = true;
			state = CellState.normal;
			this.character = character;
			this.position = position;
		}

		private void setCharacter(String character) {
			this.character = character;
		}

		private boolean isSigned() {
			return signed;
		}

		private boolean isRecognized() {
			return recognized;
		}

		private CellState getState() {
			return state;
		}

		public final String getCharacter() {
			return character;
		}

		public final void setPosition(Point position) {
			this.position = position;
		}

		public final void setState(CellState state) {
			this.state = state;
		}

		public final void setSigned(boolean signed) {
			this.signed = signed;
		}

		public final Point getPosition() {
			return position;
		}

		public final void setRecognized(boolean recognized) {
			this.recognized = recognized;
		}

		/**
		 * The icons are the static bitmaps scaled by adjustViewDip, so they stay null until a grid
		 * has been constructed and are shared by all grids.
		 */
		public final Bitmap getImage() {
			if (state == CellState.normal) {
				return deleteIcon;
			} else {
				return deletePressedIcon;
			}
		}
	}

	/**
	 * Ordered array of cells, one per character of the commitment text, plus cid naming the dialog
	 * it was built for.
	 */
	public static class CellLayout {
		private SignGridView owner;

		private SignCell[] cells;

		/**
		 * Compared with SignDialogAttribute.Cid in setupCells; a mismatch discards this layout.
		 */
		protected int cid;

		public CellLayout() {
		}

		/**
		 * Positions are computed here, so owner's cellWidth, cellHeight, deleteIconWidth and
		 * columnCount must already be final.
		 */
		public CellLayout(SignGridView owner, String commitment) {
			this.owner = owner;
			cid = 0;
			splitIntoCells(commitment);
		}

		private static long zipFile(String outFileName, String srcFileName)
				throws Exception {
			File srcFile = new File(srcFileName);
			byte[] buf = new byte[1024];
			File outFile = new File(outFileName);
			ZipOutputStream out = new ZipOutputStream(new FileOutputStream(
					outFile));
			ZipEntry zipEntry = new ZipEntry(srcFile.getName());
			zipEntry.setSize(srcFile.length());
			zipEntry.setTime(srcFile.lastModified());
			out.putNextEntry(zipEntry);
			BufferedInputStream inFile = new BufferedInputStream(
					new FileInputStream(srcFile));
			int len;
			while ((len = inFile.read(buf, 0, 1024)) != -1) {
				out.write(buf, 0, len);
			}
			inFile.close();
			out.close();
			return outFile.length();
		}

		/**
		 * Encodes the string as ASCII bytes, compresses them with EncryptEngine.zipCompress and
		 * returns Base64 without line breaks; null input or any exception gives null.
		 */
		public static String compressToBase64(String string) {
			if (string == null)
				return null;
			try {
				return new String(Base64.encode(
						EncryptEngine.zipCompress(string.getBytes("ASCII")),
						Base64.NO_WRAP));
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		/**
		 * Recomputes every cell's icon position from the current owner's sizes, for a cached
		 * layout reused by a grid. Example: cellWidth 100, deleteIconWidth 14, 5 columns: cells 0
		 * to 4 get x 86, 186 … 486 at y 0, and cell 5 wraps to x 86, y cellHeight.
		 */
		private void layoutCells() {
			float[] cellPosition = new float[2];

			cellPosition[0] = (float) (owner.cellWidth - owner.deleteIconWidth);
			cellPosition[1] = 0;
			SignCell[] cellList = cells;
			Bitmap bitmap = owner.config.getBitmapBuffer();

			int count = 0;
			for (SignCell cell : cellList) {
				cell.setPosition(new Point((int) cellPosition[0],
						(int) cellPosition[1]));
				// Without a saved bitmap buffer there is no drawing to keep, so the signed flag is
				// cleared.
				if (bitmap == null) {
					cell.setSigned(false);
				}
				// count is 1-based after the increment, so the row wraps right after the last
				// column's cell is placed.
				if (++count % owner.columnCount == 0) {
					cellPosition[1] += owner.cellHeight;
					cellPosition[0] = (float) (owner.cellWidth - owner.deleteIconWidth);
					continue;
				}
				cellPosition[0] += owner.cellWidth;
			}
		}

		/**
		 * Precondition: s is non-empty, because its last char is read before any cell is made.
		 * Each Java char, including each half of a surrogate pair, becomes its own cell, placed as
		 * in layoutCells.
		 */
		private void splitIntoCells(String s) {
			ArrayList<SignCell> list = new ArrayList<SignCell>();
			float[] position = new float[2];
			char[] chars = s.toCharArray();
			position[0] = (float) (owner.cellWidth - owner.deleteIconWidth);
			position[1] = 0;
			if (chars[chars.length - 1] == '。') {
				for (int i = 0; i < chars.length; i++) {
					list.add(new SignCell(String.valueOf(chars[i]), new Point(
							(int) position[0], (int) position[1])));
					if (list.size() % owner.columnCount == 0) {
						position[1] += owner.cellHeight;
						position[0] = (float) (owner.cellWidth - owner.deleteIconWidth);
						continue;
					}
					position[0] += owner.cellWidth;
				}
			} else {
				for (int i = 0; i < chars.length; i++) {
					list.add(new SignCell(String.valueOf(chars[i]), new Point(
							(int) position[0], (int) position[1])));
					if (list.size() % owner.columnCount == 0) {
						position[1] += owner.cellHeight;
						position[0] = (float) (owner.cellWidth - owner.deleteIconWidth);
						continue;
					}
					position[0] += owner.cellWidth;
				}
			}

			// Sizing the array to the list lets toArray fill it in place.
			cells = new SignCell[list.size()];
			cells = list.toArray(cells);
		}

		public final int getCellCount() {
			return cells.length;
		}

		public final SignCell getCell(int index) {
			return cells[index];
		}
	}

	/**
	 * Cell size in pixels once adjustViewDip has run; the posted scroll and hint tasks read these
	 * fields directly.
	 */
	int cellHeight = AnySignBuild.DEFAULT_GRID_SIGN_GRID_HEIGHT;
	int cellWidth = AnySignBuild.DEFAULT_GRID_SIGN_GRID_WIDTH;
	/**
	 * Replaced by cellWidth / 7 in adjustViewDip; CellLayout subtracts it so each delete icon sits
	 * at its cell's right edge.
	 */
	public int deleteIconWidth = 30;
	private int deleteIconHeight = 30;

	/**
	 * Width reserved beside the grid; fitColumnsToWidth and getGridWidth both add it to the column
	 * area.
	 */
	private int sidePadding = 100;

	private int textOffsetX;
	private int textOffsetY;
	private int lineWidth;
	private int textStrokeWidth;
	private int textSize;
	/**
	 * Set from the layout width by fitColumnsToWidth; every index-to-row/column split divides by
	 * it, so it must not be zero.
	 */
	private int columnCount;
	/**
	 * Shared scratch rect filled by getLocalVisibleRect, getFocusedRect and the cell touch
	 * listeners; it is meaningful only right after the call that fills it.
	 */
	final Rect visibleRect;
	/**
	 * Area of the empty slots in the last row, in content coordinates; every cell view gets it as
	 * its hit rect.
	 */
	private final RectF gridRect;
	/**
	 * Scratch pair; after isCellInView returns true it holds the cell's offset from the visible
	 * top-left, row offset first.
	 */
	private int[] rowColumn;
	/**
	 * Index of the first cell found unsigned or unrecognized, or -1; the hint tasks read it when
	 * they run.
	 */
	int pendingIndex;
	private int columnLines;
	/**
	 * Empty slots in the last row: rowCount × columnCount minus the cell count.
	 */
	private int emptySlots;
	private int rowCount;
	/**
	 * Keeps onDraw idle until setupCells has created the paints and the cell layout.
	 */
	private boolean initialized;
	private int contentHeight;
	private int contentWidth;
	private Paint linePaint;
	private Paint textPaint;
	private CellLayout cells;
	/**
	 * True between a down and an up event seen by this view's onTouchEvent; autoScrollWhileHeld
	 * does nothing while it is set.
	 */
	boolean touching;

	private static Bitmap deleteIcon;

	/**
	 * One view per cell in cell index order, so index k here and in cells refers to the same
	 * character.
	 */
	List<SignatureView2> cellViews;
	private Bitmap resultBitmap;
	private boolean dirty;
	/**
	 * Text split into cells; it must be assigned before setupCells runs.
	 */
	private final String commitment;
	private SignDialogAttribute attribute;
	/**
	 * Kept for onMeasure; fitColumnsToWidth has already rewritten its width.
	 */
	private final ViewGroup.LayoutParams layoutParams;
	private final ConfigManager config;
	private final Context context;

	private static Bitmap deletePressedIcon;

	private static Bitmap scaleBitmap(Bitmap bitmap, int newWidth, int newHeight) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		float scaleX = ((float) newWidth) / w;
		float scaleY = ((float) newHeight) / h;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleX, scaleY);
		return Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
	}

	/**
	 * Each tick calls autoScrollWhileHeld, which follows the MotionEvent held as this timer's
	 * payload.
	 */
	RepeatingTimer longPressTimer = new LongPressTimer(this, 1000.0F);

	/**
	 * Defaults are assigned before setupCells because setupCells scales and reads them. It also
	 * reads commitment and attribute, so it must stay the last step.
	 */
	public SignGridView(Context context, ViewGroup.LayoutParams layoutParams,
			ConfigManager config, int sidePadding,
			SignDialogAttribute signDialogAttribute) {
		super(context);
		// Offsets come from the unscaled default cell size; adjustViewDip then scales them with
		// the other sizes.
		textOffsetX = (int) (cellWidth * 0.356);
		textOffsetY = (int) (cellHeight * 0.356);
		lineWidth = 1;
		textStrokeWidth = 4;
		// Text size grows with the default cell width at 60 per 225 px and is capped at 60 before
		// scaling; a default width of 150 would give 40.
		textSize = Math.min(60,
				(int) (AnySignBuild.DEFAULT_GRID_SIGN_GRID_WIDTH * 60f / 225f));
		columnCount = 5;
		visibleRect = new Rect();
		gridRect = new RectF();
		rowColumn = new int[2];
		pendingIndex = -1;
		columnLines = 5;
		initialized = false;
		touching = false;
		cellViews = new ArrayList<SignatureView2>();
		commitment = signDialogAttribute.commitment;
		this.config = config;
		this.context = context;
		this.layoutParams = layoutParams;
		this.sidePadding = sidePadding;
		this.attribute = signDialogAttribute;
		setupCells(layoutParams, signDialogAttribute);
	}

	public abstract void refreshCells();

	/**
	 * Posting defers the scroll to the UI thread's queue, after the current layout or event
	 * handling; negative rows are ignored.
	 */
	private synchronized void smoothScrollToRow(int row) {
		if (row < 0) {
			return;
		}
		post(new SmoothScrollTask(this, row));
	}

	private void drawGrid(Canvas canvas) {
		int y = cellHeight;
		int remainder = cells.getCellCount() % columnCount;
		for (int i = 0; i < rowCount - 1; i++) {
			canvas.drawLine(0, y, contentWidth, y, linePaint);
			y += cellHeight;
		}
		if (rowCount > 0) {
			if (remainder != 0) {
				canvas.drawLine(0, y, contentWidth * remainder / columnCount,
						y, linePaint);
			} else {
				canvas.drawLine(0, y, contentWidth, y, linePaint);
			}
		}

		int x = cellWidth;
		for (int i = 0; i < columnLines - 1; i++) {
			if (i > columnLines - 1 - emptySlots) {
				canvas.drawLine(x, 0, x, contentHeight - cellHeight, linePaint);
			} else {
				canvas.drawLine(x, 0, x, contentHeight, linePaint);
			}
			x += cellWidth;
		}

		for (int i = 0; i < cells.getCellCount(); i++) {
			SignCell cell = cells.getCell(i);
			canvas.drawBitmap(cell.getImage(), cell.getPosition().x,
					cell.getPosition().y, linePaint);
		}

	}

	/**
	 * Uses as many whole cells as fit beside sidePadding and shrinks layoutParams.width to match.
	 * Example: width 800, sidePadding 100, cellWidth 150 gives 700 / 150 = 4 columns and a new
	 * width of 700. A width with room for less than one cell gives 0 columns, which later
	 * divisions by columnCount cannot accept.
	 */
	private void fitColumnsToWidth(ViewGroup.LayoutParams layoutParams) {
		int availableWidth = layoutParams.width - this.sidePadding;
		int columnCount = availableWidth / cellWidth;
		this.columnCount = columnCount;
		this.columnLines = this.columnCount;
		int width = columnCount * cellWidth + this.sidePadding;
		layoutParams.width = width;
	}

	/**
	 * Order matters: sizes are scaled before columns are fitted, and the cell layout must exist
	 * before the row count, the empty-slot rect and the cell views are derived from it.
	 */
	@SuppressLint("ClickableViewAccessibility")
	private void setupCells(ViewGroup.LayoutParams layoutParams,
			SignDialogAttribute dialogAttribute) {
		adjustViewDip();
		fitColumnsToWidth(layoutParams);

		setLayoutParams(layoutParams);
		ConfigManager cfg = config;
		Object hintSerial = cfg.getHintSerial();
		RectF gridRect = this.gridRect;
		Bitmap bitmapBuffer = cfg.getBitmapBuffer();
		cells = (CellLayout) hintSerial;
		CellLayout cellLayout = cells;
		int columnCount = this.columnCount;
		// A cached layout is reused only if it matches this dialog's Cid and a bitmap buffer is
		// still saved; otherwise a fresh layout is built and the buffer dropped, so no stale
		// drawing is restored.
		boolean cidNotMatch = cellLayout != null
				&& cellLayout.cid != dialogAttribute.Cid;
		if (cellLayout == null || cidNotMatch || bitmapBuffer == null) {
			cells = new CellLayout(this, commitment);
			cfg.setBitmapBuffer(null);
			cellLayout = cells;
			cells.cid = dialogAttribute.Cid;
		} else {
			// A reused layout still points at the grid that cached it, so it is rebound and its
			// positions are recomputed with this grid's sizes.
			cells.owner = this;
			cells.layoutCells();
		}
		contentWidth = cellWidth * columnCount;
		int cellH = cellHeight;
		// Rounds up. Example: 12 cells in 5 columns give 3 rows and 3 empty slots in the last row.
		int rowCount = cellLayout.getCellCount() % columnCount == 0 ? cellLayout
				.getCellCount() / columnCount
				: (cellLayout.getCellCount() / columnCount) + 1;
		this.rowCount = rowCount;
		this.contentHeight = cellH * rowCount;
		this.emptySlots = this.rowCount * this.columnCount
				- cellLayout.getCellCount();
		int i = 0;
		// Continuing the example with a cell size of 100, the empty-slot rect spans x 200 to 500
		// and y 200 to 300.
		gridRect.right = this.contentWidth;
		int j = this.contentHeight;
		gridRect.bottom = j;
		gridRect.top = gridRect.bottom - this.cellHeight;
		gridRect.left = gridRect.right - this.emptySlots * this.cellWidth;
		LinearLayout cellViewLayout = new LinearLayout(context);
		cellViewLayout.setOrientation(LinearLayout.VERTICAL);

		int len = 0;
		while (true) {
			len = rowCount;
			if (i >= len)
				break;
			LinearLayout layoutRow = new LinearLayout(context);
			layoutRow.setOrientation(LinearLayout.HORIZONTAL);
			// Every row but the last is full; the last row holds the leftover cells, 12 − 5 × 2 =
			// 2 in the example.
			int cellNumberInRow = i == len - 1 ? cells.getCellCount()
					- columnCount * (len - 1) : columnCount;

			for (int k = 0; k < cellNumberInRow; k++) {
				// This index matches the cell's position in cells and in cellViews.
				int index = i * columnCount + k;
				final SignatureView2 cellView = new SignatureView2(context,
						config, cellWidth, cellHeight, 0, 0, false, false,
						dialogAttribute.isdistinguish, index, cells);
				cellView.setOnTouchListener(new CellTouchListener(this,
						cellView));
				cellView.setPenColor(attribute.penColor);
				cellView.setHitRect(gridRect);
				cellViews.add(cellView);
				layoutRow.addView(cellView);
			}
			cellViewLayout.addView(layoutRow);
			++i;
		}
		addView(cellViewLayout);
		linePaint = new Paint();
		linePaint.setColor(Color.GRAY);
		linePaint.setStrokeWidth(lineWidth);
		textPaint = new Paint();
		textPaint.setColor(1602783368);
		textPaint.setAntiAlias(true);
		textPaint.setStrokeWidth(textStrokeWidth);
		textPaint.setTextSize(textSize);
		// Set last, so onDraw never runs with the paints missing.
		initialized = true;
	}

	private synchronized void scrollToRow(int row) {
		if (row < 0) {
			return;
		}
		post(new ScrollTask(this, row));
	}

	private void drawCellLabels(Canvas canvas) {
		int x = textOffsetX;
		int y = textOffsetY + textSize;
		for (int i = 0; i < cells.getCellCount();) {
			canvas.drawText(cells.getCell(i).getCharacter(), x, y, textPaint);
			if (++i % columnCount == 0) {
				x = textOffsetX;
				y += cellHeight;
			} else {
				x += cellWidth;
			}
		}
	}

	private void toRowColumn(int index) {
		rowColumn[0] = index / columnCount;
		rowColumn[1] = index % columnCount;
	}

	/**
	 * Tests only the cell's top-left corner against the visible area. The compound assignments
	 * inside the call turn rowColumn into pixel coordinates, and on success into offsets from the
	 * visible top-left.
	 */
	private boolean isCellInView(int index) {
		rowColumn[0] = index / columnCount;
		rowColumn[1] = index % columnCount;
		getLocalVisibleRect(visibleRect);
		if (visibleRect.contains(rowColumn[1] *= cellWidth, rowColumn[0] *= cellHeight)) {
			rowColumn[1] -= visibleRect.left;
			rowColumn[0] -= visibleRect.top;
			return true;
		}
		return false;
	}

	private boolean isTouching() {
		return touching;
	}

	// Scrolls further down while a held press sits right of the fourth column
	void autoScrollWhileHeld() {
		// The press to follow is the MotionEvent stored as the timer's payload; nothing happens
		// without one, or while this view reports a touch in progress.
		MotionEvent event = (MotionEvent) longPressTimer.getPayload();
		if (event == null || touching) {
			return;
		}
		getFocusedRect(visibleRect);
		// Converts the press's y into content coordinates by adding the top of this view's focused
		// rect. Dividing by cellHeight and adding one targets the row below. Example: y 150 plus
		// top 300 with cellHeight 100 scrolls to row 5.
		int row = Math.round(event.getY() + visibleRect.top);
		// The shift multiplies by four; the press must also lie more than one cell height below
		// the view's top.
		if (event.getX() > cellWidth << 2) {
			if (event.getY() > cellHeight) {
				smoothScrollToRow(row / cellHeight + 1);
			}
		}
	}

	/**
	 * Scales every cell view's bitmap to newW × newH (after the fit below) and tiles the copies
	 * rowSize per row, in cell order, into resultBitmap, which is also returned.
	 */
	@Override
	public final Bitmap createSignatureBitmap(int newW, int newH, int rowSize, String preferLang) {
		List<Bitmap> bitmaps = new ArrayList<Bitmap>();
		for (int i = 0; i < cellViews.size(); i++) {
			Bitmap bmp = cellViews.get(i).getBitmap();

			// A size that does not fit in a cell is shrunk to fit, keeping its aspect ratio. The
			// scaled size carries over into later iterations.
			if ((newW >= cellWidth) || (newH >= cellHeight)) {
				// Example: 100 × 100 cells and a request of 200 × 100. The width ratio 0.5 is
				// smaller than the height ratio 1, so 0.5 is kept and the size becomes 100 × 50. A
				// request exactly one cell in size also passes the test but scales by 1.
				float scale = (float) cellWidth / newW;
				if (((float) cellWidth / newW) > ((float) cellHeight / newH)) {
					scale = (float) cellHeight / newH;
				}
				newW = (int) (newW * scale);
				newH = (int) (newH * scale);
			}
			int width = bmp.getWidth();
			int height = bmp.getHeight();
			// Each drawing is stretched separately in x and y to exactly newW × newH.
			float scaleWidth = ((float) newW) / width;
			float scaleHeight = ((float) newH) / height;
			Matrix matrix = new Matrix();
			matrix.postScale(scaleWidth, scaleHeight);
			Bitmap b = Bitmap.createBitmap(bmp, 0, 0, width, height, matrix,
					true);
			bitmaps.add(b);
		}

		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		int realRowSize = rowSize;
		// A single short row is narrowed to its cell count, so the result has no empty columns on
		// the right.
		if ((rowCount == 1) && (cells.getCellCount() < rowSize)) {
			realRowSize = cells.getCellCount();
		}
		// Height uses the larger of the grid's rows and the rows needed at rowSize per row.
		// Example: 7 cells, rowSize 5 and 2 grid rows give 5 × newW by 2 × newH.
		resultBitmap = Bitmap.createBitmap(newW * realRowSize,
				newH * Math.max(rowCount, (cells.getCellCount() + rowSize - 1) / rowSize),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(resultBitmap);
		// i is the y and j the x of the next tile; after every rowSize-th tile j resets and i
		// moves down one tile height. This relies on cellViews and cells having the same count.
		for (int k = 0, i = 0, j = 0; k < cells.getCellCount(); k++) {
			canvas.drawBitmap(bitmaps.get(k), j, i, paint);
			if ((k + 1) % rowSize == 0) {
				i += newH;
				j = 0;
			} else {
				j += newW;
			}
		}
		return resultBitmap;
	}

	/**
	 * Converts every size through ConfigManager.getFitPxSize and sizes the delete icons at one
	 * seventh of a cell. The icons are static, so this replaces them for every SignCell. Example:
	 * a 140 × 105 cell gets a 20 × 15 icon.
	 */
	@Override
	public void adjustViewDip() {
		// 调整屏幕
		ConfigManager cfg = config;
		cellHeight = cfg.getFitPxSize(cellHeight);
		cellWidth = cfg.getFitPxSize(cellWidth);
		textOffsetX = cfg.getFitPxSize(textOffsetX);
		textOffsetY = cfg.getFitPxSize(textOffsetY);
		textSize = cfg.getFitPxSize(textSize);
		lineWidth = cfg.getFitPxSize(lineWidth);
		textStrokeWidth = cfg.getFitPxSize(textStrokeWidth);

		deleteIconHeight = cellHeight / 7;
		deleteIconWidth = cellWidth / 7;
		// The grid-delete drawables must be BitmapDrawables, or the cast throws.
		deleteIcon = Bitmap.createScaledBitmap(((BitmapDrawable) config.getGridDelete())
				.getBitmap(), deleteIconWidth, deleteIconHeight, true);
		deletePressedIcon = Bitmap.createScaledBitmap(((BitmapDrawable) config
				.getGridDeleteP()).getBitmap(), deleteIconWidth, deleteIconHeight, true);
	}

	@Override
	public final void saveHintState() {
		// Caches this layout in ConfigManager so a later grid can reuse it through setupCells,
		// subject to the Cid and bitmap-buffer checks.
		config.setHintSerial(cells);
	}

	@Override
	public final void resetCells() {
		// Restores every cell to the constructor's defaults: unsigned and recognized.
		for (int i = 0; i < cells.getCellCount(); i++) {
			cells.getCell(i).setRecognized(true);
			cells.getCell(i).setSigned(false);
		}
	}

	@Override
	public final boolean isAllRecognized() {
		// Reset first, so pendingIndex is -1 whenever every cell passes.
		pendingIndex = -1;
		for (int i = 0; i < cells.getCellCount(); i++) {
			if (!cells.getCell(i).isRecognized()) {
				pendingIndex = i;
				break;
			}
		}
		if (pendingIndex == -1) {
			return true;
		}
		// The hint is posted only when the pending cell's top-left corner is on screen. The task
		// reads pendingIndex when it runs, so that field must still hold this index then.
		if (isCellInView(pendingIndex)) {
			post(new RecognizingHintTask(this));
		}
		return false;
	}

	@Override
	public void destroy() {
		for (int i = 0; i < cellViews.size(); i++) {
			cellViews.get(i).destroy();
		}
	}

	@Override
	public final boolean isAllSigned() {
		// Same search as isAllRecognized, over the signed flag, and it posts the signing hint
		// instead.
		pendingIndex = -1;
		for (int i = 0; i < cells.getCellCount(); i++) {
			if (!cells.getCell(i).isSigned()) {
				pendingIndex = i;
				break;
			}
		}
		if (pendingIndex == -1) {
			return true;
		}
		if (isCellInView(pendingIndex)) {
			post(new SignHintTask(this));
		}
		return false;
	}

	@Override
	public final void scrollPageUp() {
		getLocalVisibleRect(visibleRect);
		// Targets three rows above the top visible row, clamped at 0. Example: a top of 500 with
		// cellHeight 100 gives row 2.
		int firstRow = visibleRect.top / cellHeight - 3;
		if (firstRow < 0) {
			firstRow = 0;
		}
		smoothScrollToRow(firstRow);
	}

	@Override
	public final void scrollPageDown() {
		getLocalVisibleRect(visibleRect);
		// Targets one row past the row at the bottom edge, clamped to the last row. Example:
		// bottom 400, cellHeight 100 and 6 rows give row 5; with 5 rows it becomes 4.
		int lastRow = visibleRect.bottom / cellHeight + 1;
		if (lastRow + 1 > rowCount) {
			lastRow = rowCount - 1;
		}
		smoothScrollToRow(lastRow);
	}

	@Override
	public final void setEraserMode() {
		for (int i = 0, n = cellViews.size(); i < n; i++) {
			cellViews.get(i).setMode(SignModes.DrawMode.MODE_ERASER);
		}
	}

	@Override
	public final void setPenMode() {
		for (int i = 0, n = cellViews.size(); i < n; i++) {
			cellViews.get(i).setMode(SignModes.DrawMode.MODE_PEN);
		}
	}

	@Override
	public final int getGridWidth() {
		// Equals the width that fitColumnsToWidth wrote into layoutParams.
		return contentWidth + sidePadding;
	}

	@Override
	public final Bitmap getResultBitmap() {
		return resultBitmap;
	}

	/**
	 * Draws in content coordinates before calling super: horizontal lines below each row, interior
	 * vertical lines, each cell's delete icon at its stored position, then the characters.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		if (initialized) {
			int y = cellHeight;
			int remainder = cells.getCellCount() % columnCount;
			for (int i = 0; i < rowCount - 1; i++) {
				canvas.drawLine(0, y, contentWidth, y, linePaint);
				y += cellHeight;
			}

			if (rowCount > 0) {
				// The bottom line spans only the filled cells of the last row. Example: 12 cells
				// in 5 columns across 500 px give 500 × 2 / 5 = 200.
				if (remainder != 0) {
					canvas.drawLine(0, y, contentWidth * remainder
							/ columnCount, y, linePaint);
				} else {
					canvas.drawLine(0, y, contentWidth, y, linePaint);
				}
			}

			int x = cellWidth;
			for (int i = 0; i < columnLines - 1; i++) {
				// Lines to the right of the last row's filled cells stop one row short, so the
				// empty slots stay open. Example: 5 columns and 3 empty slots shorten i = 2 and 3,
				// the lines at 3 and 4 cell widths.
				if (i > columnLines - 1 - emptySlots) {
					canvas.drawLine(x, 0, x, contentHeight - cellHeight,
							linePaint);
				} else {
					canvas.drawLine(x, 0, x, contentHeight, linePaint);
				}
				x += cellWidth;
			}

			for (int i = 0; i < cells.getCellCount(); i++) {
				SignCell cell = cells.getCell(i);
				canvas.drawBitmap(cell.getImage(), cell.getPosition().x,
						cell.getPosition().y, linePaint);
			}

			x = textOffsetX;
			// drawText takes y as the baseline, so the baseline sits textSize below the top
			// offset.
			y = textOffsetY + textSize;
			for (int i = 0; i < cells.getCellCount();) {
				canvas.drawText(cells.getCell(i).getCharacter(), x, y, textPaint);
				if (++i % columnCount == 0) {
					x = textOffsetX;
					y += cellHeight;
					continue;
				} else {
					x += cellWidth;
				}
			}
		}
		super.onDraw(canvas);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Never intercepts, so a move that starts on a cell goes to that cell's drawing instead of
		// scrolling the view.
		return false;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Only explicit positive sizes override the measurement; MATCH_PARENT and WRAP_CONTENT are
		// negative and keep super's result.
		if ((this.layoutParams.height > 0) && (this.layoutParams.width > 0)) {
			setMeasuredDimension(this.layoutParams.width,
					this.layoutParams.height);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Tracks whether a press is in progress. super is not called, so this view never
		// drag-scrolls by itself, and returning true keeps the rest of the gesture coming here.
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN)
			touching = true;
		else if (event.getActionMasked() == MotionEvent.ACTION_UP)
			touching = false;

		return true;
	}
}
