<#-- 轮播栏目：按顺序轮换显示栏目下的小部件（/carouselWidget 查询） -->
<div id="carousel_widget" class="carousel-widget" data-carousel-id="${(carouselId!)?html}" data-carousel-type="${(carouselType!)?html}">
  <div class="carousel-title">${(carouselName!)?html}</div>
  <div class="carousel-inner" data-interval="5000"></div>
</div>
