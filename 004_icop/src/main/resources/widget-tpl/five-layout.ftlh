<#-- 5宫格栏目：栏目下的小部件依次放入 5 个格子 -->
<div id="carousel_widget" class="grid-widget grid-5" data-carousel-id="${(carouselId!)?html}" data-carousel-type="${(carouselType!)?html}">
  <div class="grid-title">${(carouselName!)?html}</div>
  <div class="row"><#list 1..5 as cell><div class="grid-cell col-md-${(12 / 5)?floor}" data-cell="${cell}"></div></#list></div>
</div>
