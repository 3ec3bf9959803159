/*
 * Builds a StateListDrawable from drawable resource ids held in public fields. The caller sets the
 * ids it wants, leaves the others at 0, then calls build; a zero id means that state gets no
 * entry. Entries are added in a fixed order, and the normal drawable goes last under the wildcard,
 * because a StateListDrawable uses the first entry whose state set matches the view's current
 * state.
 */
package app.splash;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.StateSet;

/**
 * {@link StateDrawableFactory}负责生产一个多态Drawable
 */
public class StateDrawableFactory
{
	/**
	 * 正常Drawable
	 */
	public int normalDrawable;
	/**
	 * DragCanAccept Drawable
	 */
	public int dragCanAcceptDrawable;
	/**
	 * DragHovered Drawable
	 */
	public int dragHoveredDrawable;
	/**
	 * PressedDrawable
	 */
	public int pressedDrawable;
	/**
	 * DisabledDrawable
	 */
	public int disabledDrawable;
	/**
	 * HoveredDrawable
	 */
	public int hoveredDrawable;
	/**
	 * SelectedDrawable
	 */
	public int selectedDrawable;
	/**
	 * FocusedDrawable
	 */
	public int focusedDrawable;
	/**
	 * ActivatedDrawable
	 */
	public int activatedDrawable;
	/**
	 * WindowFocusedDrawable
	 */
	public int windowFocusedDrawable;

	/**
	 * 生成
	 * 
	 * @return 正常Drawable无法加载时返回null
	 */
	public StateListDrawable build()
	{
		StateListDrawable result = null;
		// If the normal drawable cannot be loaded, because its id is 0 or getDrawable2 caught a
		// resource error, nothing is built and build returns null.
		Drawable normal = UnitUtil.getDrawable2(this.normalDrawable);
		if (normal != null)
		{
			// Order decides ties: a disabled view that is also pressed shows the disabled image
			// because that entry comes first. The pressed, drag and hover entries also require
			// window focus, so without focus those states fall through to later entries or the
			// wildcard.
			result = new StateListDrawable();
			// State_enabled = false
			if (this.disabledDrawable != 0)
				result.addState(new int[]
				{ -android.R.attr.state_enabled }, UnitUtil.getDrawable2(this.disabledDrawable));
			// State_Pressed
			if (this.pressedDrawable != 0)
				result.addState(new int[]
				{ android.R.attr.state_pressed, android.R.attr.state_window_focused }, UnitUtil.getDrawable2(this.pressedDrawable));
			// State_Drag_Can_Accept
			if (this.dragCanAcceptDrawable != 0)
				result.addState(new int[]
				{ android.R.attr.state_drag_can_accept, android.R.attr.state_window_focused }, UnitUtil.getDrawable2(this.dragCanAcceptDrawable));
			// State_Drag_Hovered
			if (this.dragHoveredDrawable != 0)
				result.addState(new int[]
				{ android.R.attr.state_drag_hovered, android.R.attr.state_window_focused }, UnitUtil.getDrawable2(this.dragHoveredDrawable));
			// State_Hovered
			if (this.hoveredDrawable != 0)
				result.addState(new int[]
				{ android.R.attr.state_hovered, android.R.attr.state_window_focused }, UnitUtil.getDrawable2(this.hoveredDrawable));
			// State_Selected
			if (this.selectedDrawable != 0)
				result.addState(new int[]
				{ android.R.attr.state_selected }, UnitUtil.getDrawable2(this.selectedDrawable));
			// State_Focused
			if (this.focusedDrawable != 0)
				result.addState(new int[]
				{ android.R.attr.state_focused }, UnitUtil.getDrawable2(this.focusedDrawable));
			// State_Activated
			if (this.activatedDrawable != 0)
				result.addState(new int[]
				{ android.R.attr.state_activated }, UnitUtil.getDrawable2(this.activatedDrawable));
			// State_Window_Focused
			if (this.windowFocusedDrawable != 0)
				result.addState(new int[]
				{ android.R.attr.state_window_focused }, UnitUtil.getDrawable2(this.windowFocusedDrawable));
			// 其余状态
			result.addState(StateSet.WILD_CARD, normal);
		}
		// Either null or a drawable whose last entry, the wildcard, matches any state, so every
		// state resolves to some image.
		return result;
	}
}
