// Stand-in for Flutter's FlutterRenderer, with its minified nested d_2.
package io.flutter.embedding.engine.renderer

class FlutterRenderer {
    class d_2
}
