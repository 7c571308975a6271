/*
 * A RecyclerView that accepts only a GridLayoutManager and fills in each child's grid
 * layout-animation parameters itself. It derives each child's row and column from the child's
 * index, the child count and the span count, so that grid layout animations can order their
 * per-cell delays.
 */
package com.prinotra.android.YouFace;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.GridLayoutAnimationController;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * This class is used to workaround the GridLayoutAnimationController not working with RecyclerView
 */

public class GridRecyclerView extends RecyclerView {
	public GridRecyclerView( Context context) {
		super( context );
	}

	public GridRecyclerView( Context context, AttributeSet attrs ) {
		super( context, attrs );
	}

	public GridRecyclerView( Context context, AttributeSet attrs, int defStyleAttr ) {
		super( context, attrs, defStyleAttr);
	}

	@Override
	public void setLayoutManager( LayoutManager layout ) {
		// Any other layout manager, including null, throws, because the animation math below needs
		// a span count.
		if ( !( layout instanceof GridLayoutManager ) ) {
			throw new ClassCastException( "You should only use a GridLayoutManager with GridRecyclerView." );
		}

		super.setLayoutManager( layout );
	}

	@Override
	protected void attachLayoutAnimationParameters(
			View childView, @NonNull ViewGroup.LayoutParams params, int index, int count ) {
		// Without an adapter or a grid manager, the default list-style parameters are used.
		if( getAdapter() == null || getLayoutManager() == null || !( getLayoutManager() instanceof GridLayoutManager ) ) {
			super.attachLayoutAnimationParameters( childView, params, index, count );
		}

		else {
			GridLayoutAnimationController.AnimationParameters animationParams = (GridLayoutAnimationController.AnimationParameters)params.layoutAnimationParameters;

			if( animationParams == null ) {
				animationParams = new GridLayoutAnimationController.AnimationParameters();
				params.layoutAnimationParameters = animationParams;
			}

			GridLayoutManager layoutManager = (GridLayoutManager)getLayoutManager();
			int columns = layoutManager.getSpanCount();

			animationParams.count = count;
			animationParams.index = index;
			animationParams.columnsCount = columns;
			// Integer division: with 6 children and 3 columns this gives 2 rows.
			animationParams.rowsCount = count / columns;

			// Positions are counted back from the last child: with count 6, 3 columns and index 4,
			// invertedIndex is 1, so column = 3-1-1 = 1 and row = 2-1-0 = 1.
			final int invertedIndex = count - 1 - index;
			animationParams.column = columns - 1 - ( invertedIndex % columns );
			animationParams.row = animationParams.rowsCount - 1 - invertedIndex / columns;
		}
	}
}
