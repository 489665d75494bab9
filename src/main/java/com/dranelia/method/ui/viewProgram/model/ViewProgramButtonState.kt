package com.dranelia.method.ui.viewProgram.model

/**
 * Every state is a data object that carries no data, so an exhaustive when must handle all six.
 */
sealed class ViewProgramButtonState {
    
    /** Chế độ có nội dung */
    data object Available : ViewProgramButtonState()
    
    /** Chế độ nút bị vô hiệu hóa */
    data object Disabled : ViewProgramButtonState()
    
    /** Trạng thái loading */
    data object Loading : ViewProgramButtonState()
    
    /** Trạng thái cần thanh toán */
    data object MustPaid : ViewProgramButtonState()
    
    /** Trạng thái gone button view program */
    data object Gone : ViewProgramButtonState()
    
    /** Trạng thái hiển thị shimmer */
    data object Shimmer : ViewProgramButtonState()
}
